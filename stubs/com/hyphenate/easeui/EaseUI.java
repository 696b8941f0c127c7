// Stand-in for Hyphenate IM SDK 3 / EaseUI 3: com.hyphenate.easeui.EaseUI, where the app hands EaseUI the
// provider of user nicknames and avatars (set by the app's EaseHelper after IM login).
package com.hyphenate.easeui;

import com.hyphenate.easeui.domain.EaseUser;

public class EaseUI {
    private static EaseUI instance;

    private EaseUserProfileProvider userProvider;

    private EaseUI() {
    }

    public static synchronized EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    public synchronized void setUserProfileProvider(EaseUserProfileProvider userProvider) {
        this.userProvider = userProvider;
    }

    public synchronized EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }

    public interface EaseUserProfileProvider {
        /** The nickname and avatar of {@code username}, or null when unknown. */
        EaseUser getUser(String username);
    }
}
