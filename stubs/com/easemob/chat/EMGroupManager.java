// Stand-in for Easemob IM SDK 2: com.easemob.chat.EMGroupManager, held in memory: the groups each user joined
// and the requests to join a group, kept per group as applicant -> reason. The groups' names and details live
// with the app's server.
// Test hook (not in the SDK): groupApplications.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMGroupManager {
    private static EMGroupManager instance = new EMGroupManager();

    /** user -> joined group ids */
    private final Map<String, Set<String>> joined = new HashMap<>();
    /** group id -> (applicant -> reason) */
    private final Map<String, Map<String, String>> applications = new HashMap<>();

    private EMGroupManager() {
    }

    public static synchronized EMGroupManager getInstance() {
        return instance;
    }

    static synchronized void reset() {
        instance = new EMGroupManager();
    }

    /** Joins a group open to all. */
    public void joinGroup(String groupId) throws EaseMobException {
        String user = loggedIn(groupId);
        synchronized (joined) {
            Set<String> groups = joined.get(user);
            if (groups == null) {
                groups = new LinkedHashSet<>();
                joined.put(user, groups);
            }
            groups.add(groupId);
        }
    }

    /** Asks the owner of a members-only group to let the logged-in user in. */
    public void applyJoinToGroup(String groupId, String reason) throws EaseMobException {
        String user = loggedIn(groupId);
        synchronized (joined) {
            Map<String, String> requests = applications.get(groupId);
            if (requests == null) {
                requests = new LinkedHashMap<>();
                applications.put(groupId, requests);
            }
            requests.put(user, reason);
        }
    }

    /** The groups the logged-in user joined. */
    public List<EMGroup> getAllGroups() {
        String user = EMChatManager.getInstance().getCurrentUser();
        List<EMGroup> list = new ArrayList<>();
        synchronized (joined) {
            Set<String> groups = user == null ? null : joined.get(user);
            if (groups != null) {
                for (String id : groups) {
                    list.add(new EMGroup(id));
                }
            }
        }
        return list;
    }

    /** Test hook: who applied to join group {@code groupId}, with their reasons. */
    public static Map<String, String> groupApplications(String groupId) {
        EMGroupManager manager = getInstance();
        synchronized (manager.joined) {
            Map<String, String> requests = manager.applications.get(groupId);
            return requests == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<>(requests);
        }
    }

    private static String loggedIn(String groupId) throws EaseMobException {
        String user = EMChatManager.getInstance().getCurrentUser();
        if (user == null) {
            throw new EaseMobException(-1001, "not logged in");
        }
        if (groupId == null || groupId.isEmpty()) {
            throw new EaseMobException(-1, "invalid group id");
        }
        return user;
    }
}
