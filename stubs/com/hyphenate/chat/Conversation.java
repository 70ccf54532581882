/** Stand-in for the customer-service chat SDK's conversation: its messages and unread count, in memory. */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

    private final List<Message> messages = new ArrayList<Message>();
    private int unreadCount;

    public synchronized int unreadMessagesCount() {
        return unreadCount;
    }

    public synchronized void markAllMessagesAsRead() {
        unreadCount = 0;
    }

    /** A copy, oldest first. */
    public synchronized List<Message> getAllMessages() {
        return new ArrayList<Message>(messages);
    }

    synchronized void addMessage(Message message) {
        messages.add(message);
        if (message.direct() == Message.Direct.RECEIVE) {
            unreadCount++;
        }
    }
}
