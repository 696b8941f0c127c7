// Stand-in for Hyphenate IM SDK 3 / EaseUI 3: com.hyphenate.chat.EMChatManager, held in memory: each user's
// conversations, sending (stored in the sender's conversation and, for a single chat, handed to the receiver's)
// and the listeners told of messages that arrive for the logged-in user.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient client;
    /** user -> (conversation id -> conversation) */
    private final Map<String, Map<String, EMConversation>> conversationsByUser = new HashMap<>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void sendMessage(EMMessage message) {
        String user = client.getCurrentUser();
        if (user == null) {
            message.sent(false, 201, "User is not login");
            return;
        }
        message.setFrom(user);
        conversation(user, message.conversationId(), typeOf(message)).appendMessage(message);
        if (message.getChatType() == EMMessage.ChatType.Chat && !user.equals(message.getTo())) {
            EMMessage copy = message.receivedCopy();
            copy.setUnread(true);
            conversation(message.getTo(), copy.conversationId(), EMConversation.EMConversationType.Chat).appendMessage(copy);
        }
        message.sent(true, 0, null);
    }

    /** The conversation of the logged-in user with this id; an empty one is made when there is none yet. */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type) {
        String user = client.getCurrentUser();
        if (user == null) {
            return new EMConversation(id, type);
        }
        return conversation(user, id, type);
    }

    /** Everything is held in memory, so the conversations are loaded already. */
    public void loadAllConversations() {
    }

    public Map<String, EMConversation> getAllConversations() {
        String user = client.getCurrentUser();
        if (user == null) {
            return Collections.emptyMap();
        }
        synchronized (conversationsByUser) {
            Map<String, EMConversation> conversations = conversationsByUser.get(user);
            return conversations == null ? new LinkedHashMap<String, EMConversation>() : new LinkedHashMap<>(conversations);
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /** A message arriving for the logged-in user: stored unread in its conversation, then listeners are told. */
    void receive(EMMessage message) {
        String user = client.getCurrentUser();
        if (user == null) {
            throw new IllegalStateException("no user is logged in to receive the message");
        }
        message.setUnread(true);
        conversation(user, message.conversationId(), typeOf(message)).appendMessage(message);
        List<EMMessage> messages = Collections.singletonList(message);
        for (EMMessageListener listener : messageListeners) {
            listener.onMessageReceived(messages);
        }
    }

    private EMConversation conversation(String user, String id, EMConversation.EMConversationType type) {
        synchronized (conversationsByUser) {
            Map<String, EMConversation> conversations = conversationsByUser.get(user);
            if (conversations == null) {
                conversations = new LinkedHashMap<>();
                conversationsByUser.put(user, conversations);
            }
            EMConversation conversation = conversations.get(id);
            if (conversation == null) {
                conversation = new EMConversation(id, type);
                conversations.put(id, conversation);
            }
            return conversation;
        }
    }

    private static EMConversation.EMConversationType typeOf(EMMessage message) {
        return message.getChatType() == EMMessage.ChatType.GroupChat
                ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat;
    }
}
