// Stand-in for Easemob IM SDK 2: com.easemob.chat.EMChatManager, the IM session held in memory: log in (any
// non-empty name and password; the user stays current until log out), each user's conversations, and sending
// (the message is stored in the sender's conversation and, for a single chat, in the receiver's).
// Test hook (not in the SDK): reset.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
    private static EMChatManager instance = new EMChatManager();

    private String currentUser;
    /** user -> (conversation id -> conversation) */
    private final Map<String, Map<String, EMConversation>> conversationsByUser = new HashMap<>();

    private EMChatManager() {
    }

    public static synchronized EMChatManager getInstance() {
        return instance;
    }

    public void login(String userName, String password, EMCallBack callback) {
        if (userName == null || userName.isEmpty() || password == null || password.isEmpty()) {
            callback.onError(-1005, "invalid user name or password");
            return;
        }
        synchronized (this) {
            currentUser = userName;
        }
        callback.onSuccess();
    }

    public void logout(EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The logged-in user, or null. */
    public synchronized String getCurrentUser() {
        return currentUser;
    }

    /** The logged-in user's conversation with a user or group; an empty one is made when there is none yet. */
    public EMConversation getConversation(String username) {
        String user = getCurrentUser();
        if (user == null) {
            return new EMConversation(username);
        }
        return conversation(user, username);
    }

    public void sendMessage(EMMessage message) throws EaseMobException {
        String user = getCurrentUser();
        if (user == null) {
            throw new EaseMobException(-1001, "not logged in");
        }
        message.from = user;
        conversation(user, message.getTo()).addMessage(message);
        if (message.getChatType() == EMMessage.ChatType.Chat && !user.equals(message.getTo())) {
            conversation(message.getTo(), user).addMessage(message);
        }
    }

    private EMConversation conversation(String user, String id) {
        synchronized (conversationsByUser) {
            Map<String, EMConversation> conversations = conversationsByUser.get(user);
            if (conversations == null) {
                conversations = new HashMap<>();
                conversationsByUser.put(user, conversations);
            }
            EMConversation conversation = conversations.get(id);
            if (conversation == null) {
                conversation = new EMConversation(id);
                conversations.put(id, conversation);
            }
            return conversation;
        }
    }

    /** Test hook: forget every user, message, contact, blacklist and group membership. */
    public static synchronized void reset() {
        instance = new EMChatManager();
        EMContactManager.reset();
        EMGroupManager.reset();
    }
}
