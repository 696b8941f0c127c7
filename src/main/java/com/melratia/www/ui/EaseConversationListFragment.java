/*
 * Builds its list in refresh: every conversation the chat manager holds that has a last message,
 * sorted by that message's time, newest first, then tells the adapter to redraw. refresh runs when
 * the activity is created, on every resume and when the fragment is shown again. While resumed it
 * also runs on each incoming message, since the message listener is added in onResume and removed
 * in onPause. ConversationAdapter draws each row from the shared conversationList, and a row tap
 * is handed to the optional EaseConversationListItemClickListener.
 */
package com.melratia.www.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melratia.www.R;
import com.melratia.www.utils.SharePrefUtil;
import com.melratia.www.utils.Utils;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The IM user's conversations, newest first: avatar and name of the user (EaseUI's profile
 * provider) or of the group (cached by UserIcon under im_group_name_ / im_group_icon_), the last
 * message, its time and the unread count. Conversations without messages are left out. The list is
 * read again on resume and whenever a message arrives.
 */
public class EaseConversationListFragment extends Fragment {

    protected TextView titleBar;
    protected ListView conversationListView;
    /**
     * Owned by refresh, which clears and refills it; the adapter and the item click handler index
     * into it directly.
     */
    protected final List<EMConversation> conversationList = new ArrayList<>();
    private final ConversationAdapter mAdapter = new ConversationAdapter();
    /**
     * Optional; taps are ignored while it is null.
     */
    private EaseConversationListItemClickListener listItemClickListener;

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // The list and adapter are touched only on the UI thread, so refresh is posted there;
            // with no activity, as when detached, the update is dropped.
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                });
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ease_fragment_conversation_list, container, false);
        titleBar = view.findViewById(R.id.ease_conversation_title);
        conversationListView = view.findViewById(R.id.ease_conversation_list);
        conversationListView.setEmptyView(view.findViewById(R.id.ease_conversation_empty));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is attached before the first refresh so its notifyDataSetChanged reaches the
        // list view.
        conversationListView.setAdapter(mAdapter);
        conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listItemClickListener != null) {
                    listItemClickListener.onListItemClicked(conversationList.get(position));
                }
            }
        });
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed; messages arriving while paused are picked up by the
        // refresh on the next resume.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not resume it, so the list is rebuilt here as well.
        if (!hidden) {
            refresh();
        }
    }

    public void refresh() {
        conversationList.clear();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            // Leaving out conversations without a last message means the comparator and getView
            // never get a null message.
            if (conversation.getLastMessage() != null) {
                conversationList.add(conversation);
            }
        }
        Collections.sort(conversationList, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation c1, EMConversation c2) {
                // Arguments are swapped for descending order: times 100 and 200 put the 200
                // conversation first.
                return Long.compare(c2.getLastMessage().getMsgTime(), c1.getLastMessage().getMsgTime());
            }
        });
        mAdapter.notifyDataSetChanged();
    }

    /**
     * titleBar is set in onCreateView, so this must come after the view exists.
     */
    public void hideTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    public void setConversationListItemClickListener(EaseConversationListItemClickListener listItemClickListener) {
        this.listItemClickListener = listItemClickListener;
    }

    private static String messageDigest(EMMessage message) {
        // Images give a fixed tag, locations a tag plus the address, text its body; every other
        // type shows an empty preview.
        switch (message.getType()) {
            case IMAGE:
                return "[图片]";
            case LOCATION:
                return "[位置] " + ((EMLocationMessageBody) message.getBody()).getAddress();
            case TXT:
                return ((EMTextMessageBody) message.getBody()).getMessage();
            default:
                return "";
        }
    }

    private static String messageTime(long time) {
        // Today's messages show the clock time, e.g. 09:05; older ones show month and day, e.g.
        // 03-07.
        String pattern = DateUtils.isToday(time) ? "HH:mm" : "MM-dd";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    private class ConversationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return conversationList.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return conversationList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids; they change whenever refresh re-sorts the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated afresh, so an avatar still loading never lands in a reused row.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ease_row_conversation, parent, false);
            ImageView avatar = view.findViewById(R.id.ease_avatar);
            TextView name = view.findViewById(R.id.ease_name);
            TextView message = view.findViewById(R.id.ease_message);
            TextView time = view.findViewById(R.id.ease_time);
            TextView unread = view.findViewById(R.id.ease_unread);

            EMConversation conversation = getItem(position);
            String id = conversation.conversationId();
            // Group rows read name and icon from preferences keyed by the conversation id; an
            // empty cached name falls back to the id itself.
            if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                String groupName = SharePrefUtil.getString(parent.getContext(), "im_group_name_" + id, "");
                name.setText(TextUtils.isEmpty(groupName) ? id : groupName);
                Utils.loadGroupIcon(getActivity(), SharePrefUtil.getString(parent.getContext(), "im_group_icon_" + id, ""), avatar);
            } else {
                // One-to-one rows take nick and avatar from EaseUserUtils.
                EaseUserUtils.setUserNick(id, name);
                EaseUserUtils.setUserAvatar(parent.getContext(), id, avatar);
            }
            EMMessage lastMessage = conversation.getLastMessage();
            message.setText(messageDigest(lastMessage));
            time.setText(messageTime(lastMessage.getMsgTime()));
            int count = conversation.getUnreadMsgCount();
            // Zero hides the badge; 5 shows 5, and 150 shows 99+.
            if (count > 0) {
                unread.setText(count > 99 ? "99+" : String.valueOf(count));
                unread.setVisibility(View.VISIBLE);
            } else {
                unread.setVisibility(View.GONE);
            }
            return view;
        }
    }

    /**
     * Receives the EMConversation of the tapped row, already resolved from conversationList.
     */
    public interface EaseConversationListItemClickListener {
        void onListItemClicked(EMConversation conversation);
    }
}
