// Stand-in for Easemob IM SDK 2: com.easemob.chat.EMContactManager, held in memory for the logged-in user:
// contact requests (kept per invited user as requester -> reason), contacts and the blacklist.
// Test hook (not in the SDK): contactInvitations.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps contact requests only in memory, where contactInvitations can read them; unlike the SDK, a
 * request here notifies no one on the invited side.
 */
public class EMContactManager {
    private static EMContactManager instance = new EMContactManager();

    /** invited user -> (requester -> reason) */
    private final Map<String, Map<String, String>> invitations = new HashMap<>();
    /** user -> contacts */
    private final Map<String, Set<String>> contacts = new HashMap<>();
    /** user -> blacklisted users */
    private final Map<String, Set<String>> blacklists = new HashMap<>();

    private EMContactManager() {
    }

    public static synchronized EMContactManager getInstance() {
        return instance;
    }

    static synchronized void reset() {
        instance = new EMContactManager();
    }

    public void addContact(String username, String reason) throws EaseMobException {
        String user = loggedIn();
        if (username == null || username.isEmpty() || username.equals(user)) {
            throw new EaseMobException(-1004, "invalid user name");
        }
        synchronized (invitations) {
            Map<String, String> requests = invitations.get(username);
            if (requests == null) {
                requests = new LinkedHashMap<>();
                invitations.put(username, requests);
            }
            requests.put(user, reason);
        }
    }

    /** Removes the user from the logged-in user's contacts and from theirs, with any request between them. */
    public void deleteContact(String username) throws EaseMobException {
        String user = loggedIn();
        synchronized (invitations) {
            setOf(contacts, user).remove(username);
            setOf(contacts, username).remove(user);
            Map<String, String> requests = invitations.get(username);
            if (requests != null) {
                requests.remove(user);
            }
        }
    }

    public List<String> getBlackListUsernames() {
        String user = EMChatManager.getInstance().getCurrentUser();
        if (user == null) {
            return new ArrayList<>();
        }
        synchronized (invitations) {
            return new ArrayList<>(setOf(blacklists, user));
        }
    }

    /**
     * The both flag is ignored and the name is only recorded, whereas in the SDK it chooses
     * whether messages are blocked in both directions or only from the blacklisted user.
     */
    public void addUserToBlackList(String username, boolean both) throws EaseMobException {
        String user = loggedIn();
        synchronized (invitations) {
            setOf(blacklists, user).add(username);
        }
    }

    public void deleteUserFromBlackList(String username) throws EaseMobException {
        String user = loggedIn();
        synchronized (invitations) {
            setOf(blacklists, user).remove(username);
        }
    }

    /** Test hook: who asked {@code username} to become a contact, with their reasons. */
    public static Map<String, String> contactInvitations(String username) {
        EMContactManager manager = getInstance();
        synchronized (manager.invitations) {
            Map<String, String> requests = manager.invitations.get(username);
            return requests == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<>(requests);
        }
    }

    private static String loggedIn() throws EaseMobException {
        String user = EMChatManager.getInstance().getCurrentUser();
        if (user == null) {
            throw new EaseMobException(-1001, "not logged in");
        }
        return user;
    }

    private static Set<String> setOf(Map<String, Set<String>> map, String user) {
        Set<String> set = map.get(user);
        if (set == null) {
            set = new LinkedHashSet<>();
            map.put(user, set);
        }
        return set;
    }
}
