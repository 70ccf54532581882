/**
 * Stand-in for the customer-service SDK's visitor info: who the visitor is. The name is for the agent's
 * side, which there is none of here; the chat screen shows the nick name.
 */
package com.hyphenate.helpdesk.model;

import java.io.Serializable;

public class VisitorInfo implements Serializable {

    private String nickName;

    public VisitorInfo name(String name) {
        // Drops the name; the SDK keeps it.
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
