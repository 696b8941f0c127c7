// Stand-in for Hyphenate IM SDK 3 / EaseUI 3: com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider,
// lets the app build its own rows in the chat's message list: a message typed above 0 gets the provider's row.
package com.hyphenate.easeui.widget.chatrow;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

public interface EaseCustomChatRowProvider {
    int getCustomChatRowTypeCount();

    /** Above 0 for a message that gets a custom row. */
    int getCustomChatRowType(EMMessage message);

    EaseChatRowPresenter getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
