// Stand-in for Hyphenate IM SDK 3 / EaseUI 3: com.hyphenate.chat.EMContactManager, held in memory: contact
// requests, kept per invited user as requester -> reason.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class EMContactManager {
    private final EMClient client;
    /** invited user -> (requester -> reason) */
    private final Map<String, Map<String, String>> invitations = new HashMap<>();

    EMContactManager(EMClient client) {
        this.client = client;
    }

    /**
     * The SDK sends the request to its server; this stub only records it in memory, one reason per
     * requester, with a repeat request replacing the earlier reason.
     */
    public void addContact(String username, String reason) throws HyphenateException {
        String user = client.getCurrentUser();
        if (user == null) {
            throw new HyphenateException(201, "User is not login");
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

    Map<String, String> invitationsTo(String username) {
        synchronized (invitations) {
            Map<String, String> requests = invitations.get(username);
            return requests == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<>(requests);
        }
    }
}
