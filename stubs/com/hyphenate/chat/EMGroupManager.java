// Stand-in for Hyphenate IM SDK 3 / EaseUI 3: com.hyphenate.chat.EMGroupManager, held in memory: requests to join
// a group, kept per group as applicant -> reason. The groups themselves live with the app's server.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class EMGroupManager {
    private final EMClient client;
    /** group id -> (applicant -> reason) */
    private final Map<String, Map<String, String>> applications = new HashMap<>();

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    /** Everything is held in memory, so the groups are loaded already. */
    public void loadAllGroups() {
    }

    public void applyJoinToGroup(String groupId, String reason) throws HyphenateException {
        String user = client.getCurrentUser();
        if (user == null) {
            throw new HyphenateException(201, "User is not login");
        }
        synchronized (applications) {
            Map<String, String> requests = applications.get(groupId);
            if (requests == null) {
                requests = new LinkedHashMap<>();
                applications.put(groupId, requests);
            }
            requests.put(user, reason);
        }
    }

    Map<String, String> applicationsTo(String groupId) {
        synchronized (applications) {
            Map<String, String> requests = applications.get(groupId);
            return requests == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<>(requests);
        }
    }
}
