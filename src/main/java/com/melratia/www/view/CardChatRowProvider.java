/*
 * Custom EaseUI row provider that gives CMD messages their own row types, 89 when received and 88
 * when sent, while every other message type gets 0. For each request it returns a new
 * CardEaseChatRow presenter.
 */
package com.melratia.www.view;

import android.app.Activity;
import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

public class CardChatRowProvider implements EaseCustomChatRowProvider {
    private Activity mActivity;

    public CardChatRowProvider(Activity activity) {
        mActivity = activity;
    }

    public final static int TYPE_SEND = 88;
    public final static int TYPE_RECEIVE = 89;

    @Override
    public int getCustomChatRowType(EMMessage message) {
        if (message.getType() == EMMessage.Type.CMD) {
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                return TYPE_RECEIVE;
            } else {
                return TYPE_SEND;
            }
        }
        return 0;
    }

    @Override
    public EaseChatRowPresenter getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
        // A fresh presenter is created on every call, whatever the message, position or adapter.
        return new CardEaseChatRow();
    }

    @Override
    public int getCustomChatRowTypeCount() {
        // The count returned here is the value of TYPE_RECEIVE itself.
        return TYPE_RECEIVE;
    }


    public static class CardEaseChatRow extends EaseChatRowPresenter {

        @Override
        protected EaseChatRow onCreateChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
            return null;
        }
    }


}
