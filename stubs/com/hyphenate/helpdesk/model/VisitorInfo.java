package com.hyphenate.helpdesk.model;

import java.io.Serializable;

/** Stand-in for the customer-service SDK's visitor info: who the visitor is, shown to the agent. */
public class VisitorInfo implements Serializable {

    private String name;
    private String nickName;

    public VisitorInfo name(String name) {
        this.name = name;
        return this;
    }

    public VisitorInfo nickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public String getNickName() {
        return nickName;
    }
}
