/**
 * Stand-in for the customer-service chat SDK's chat manager: conversations kept in memory by id,
 * message listeners told of incoming messages. Sending stores the message in its conversation (no
 * network).
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatManager {

    private final Map<String, Conversation> conversations = new HashMap<String, Conversation>();
    private final List<MessageListener> messageListeners = new ArrayList<MessageListener>();

    public interface MessageListener {
        /** Called on the thread that delivered the messages, not necessarily the UI thread. */
        void onMessage(List<Message> messages);
    }

    public synchronized Conversation getConversation(String id) {
        Conversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new Conversation();
            conversations.put(id, conversation);
        }
        return conversation;
    }

    public synchronized void addMessageListener(MessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public synchronized void removeMessageListener(MessageListener listener) {
        messageListeners.remove(listener);
    }

    /** Sends a message to its recipient: it goes into the conversation with that id. */
    public void sendMessage(Message message) {
        getConversation(message.getTo()).addMessage(message);
    }

    /**
     * Service-side hook (what the real server pushes): an agent's text message arrives in the
     * conversation with this id. It counts as unread and the message listeners are told.
     */
    public void receiveMessage(String conversationId, String text) {
        Message message = new Message(ChatClient.getInstance().getCurrentUserName(), text, Message.Direct.RECEIVE);
        getConversation(conversationId).addMessage(message);
        List<MessageListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<MessageListener>(messageListeners);
        }
        for (MessageListener listener : listeners) {
            listener.onMessage(Collections.singletonList(message));
        }
    }

    // On logout: the next user starts with no conversations
    synchronized void clear() {
        conversations.clear();
    }
}
