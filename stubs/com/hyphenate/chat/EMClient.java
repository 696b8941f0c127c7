// Stand-in for Hyphenate IM SDK 3 / EaseUI 3: com.hyphenate.chat.EMClient, the IM client held in memory: log in
// (any non-empty user name and password; the user stays current until log out) and its managers. Each user keeps
// their own conversations, so a second user can log in after the first logs out.
// Test hooks (not in the SDK): receiveText, receiveGroupText, contactInvitations, groupApplications, reset.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.Map;

public class EMClient {
    private static EMClient instance = new EMClient();

    private String currentUser;
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMContactManager contactManager = new EMContactManager(this);
    private final EMGroupManager groupManager = new EMGroupManager(this);

    private EMClient() {
    }

    public static synchronized EMClient getInstance() {
        return instance;
    }

    public void login(String userName, String password, EMCallBack callback) {
        if (userName == null || userName.isEmpty()) {
            callback.onError(101, "Invalid user name");
            return;
        }
        if (password == null || password.isEmpty()) {
            callback.onError(102, "Invalid password");
            return;
        }
        synchronized (this) {
            currentUser = userName;
        }
        callback.onSuccess();
    }

    public int logout(boolean unbindToken) {
        synchronized (this) {
            currentUser = null;
        }
        return 0;
    }

    /** The logged-in user, or null. */
    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    /** Test hook: a text from user {@code from} arrives for the logged-in user in their single chat. */
    public static EMMessage receiveText(String from, String text) {
        EMMessage message = EMMessage.createTxtReceiveMessage(text, from, getInstance().getCurrentUser(), EMMessage.ChatType.Chat);
        getInstance().chatManager.receive(message);
        return message;
    }

    /** Test hook: a text from member {@code from} arrives for the logged-in user in group {@code groupId}. */
    public static EMMessage receiveGroupText(String groupId, String from, String text) {
        EMMessage message = EMMessage.createTxtReceiveMessage(text, from, groupId, EMMessage.ChatType.GroupChat);
        getInstance().chatManager.receive(message);
        return message;
    }

    /** Test hook: who asked {@code username} to become a contact, with their reasons. */
    public static Map<String, String> contactInvitations(String username) {
        return getInstance().contactManager.invitationsTo(username);
    }

    /** Test hook: who applied to join group {@code groupId}, with their reasons. */
    public static Map<String, String> groupApplications(String groupId) {
        return getInstance().groupManager.applicationsTo(groupId);
    }

    /** Test hook: forget every user, message, request and listener. */
    public static synchronized void reset() {
        instance = new EMClient();
    }
}
