/** Stand-in for the customer-service chat SDK's message: a text message, its recipient, direction and time. */
package com.hyphenate.chat;

public class Message {

    public enum Direct {
        SEND, RECEIVE
    }

    private final String to;
    private final String text;
    private final Direct direct;
    private final long msgTime = System.currentTimeMillis();

    Message(String to, String text, Direct direct) {
        this.to = to;
        this.text = text;
        this.direct = direct;
    }

    /** A text message from the logged-in user to the given service IM number. */
    public static Message createTxtSendMessage(String text, String to) {
        return new Message(to, text, Direct.SEND);
    }

    public String getTo() {
        return to;
    }

    public String getText() {
        return text;
    }

    public Direct direct() {
        return direct;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
