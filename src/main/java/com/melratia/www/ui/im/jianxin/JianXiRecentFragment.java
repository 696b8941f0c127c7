/*
 * Shows the recent conversation list with its title bar hidden. Tapping a conversation opens
 * ChatActivity and passes the conversation id and a type flag.
 */
package com.melratia.www.ui.im.jianxin;

import android.content.Intent;
import android.os.Bundle;

import com.melratia.www.ui.EaseConversationListFragment;
import com.melratia.www.ui.im.chat.ChatActivity;
import com.hyphenate.chat.EMConversation;

public class JianXiRecentFragment extends EaseConversationListFragment implements EaseConversationListFragment.EaseConversationListItemClickListener {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The listener is registered before the superclass's onActivityCreated runs, so it is
        // already set when the superclass's setup code executes.
        setConversationListItemClickListener(this);
        super.onActivityCreated(savedInstanceState);
        hideTitleBar();
    }

    @Override
    public void onListItemClicked(EMConversation conversation) {
        Intent sendMsg = new Intent(getActivity(), ChatActivity.class);
        sendMsg.putExtra("id", conversation.conversationId());
        // Type is 1 for a group conversation and 0 for every other conversation type, so a
        // one-to-one chat sends 0.
        sendMsg.putExtra("type", conversation.getType() == EMConversation.EMConversationType.GroupChat ? 1 : 0);
        startActivity(sendMsg);
    }
}
