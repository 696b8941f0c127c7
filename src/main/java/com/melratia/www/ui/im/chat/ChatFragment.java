/*
 * Extends the easeui chat screen and acts as its own helper, so the callbacks here decide what
 * avatar, bubble and extend-menu taps do. Business cards and shared links are ordinary text
 * messages marked by extra attributes. onActivityResult writes card attributes after a contact is
 * chosen, and sendUrl writes share attributes. onMessageBubbleClick reads the same keys to open a
 * profile or a web page, and it opens the map screen for location bubbles.
 */
package com.melratia.www.ui.im.chat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.melratia.www.ui.AMapActivity;
import com.melratia.www.ui.im.tongxunlu.groupchat.ChooseUserActivity;
import com.melratia.www.ui.im.userinfo.IMUserInfoActivity;
import com.melratia.www.ui.webview.WebViewActivity;
import com.melratia.www.utils.UserIcon;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper {
    /**
     * Packs the conversation id, the chat type (1 or 2 as ChatActivity passes it) and the title
     * text into the arguments bundle under the keys shown.
     */
    public static EaseChatFragment newInstance(int chatType, String userId, String name) {
        Bundle args = new Bundle();
        args.putString("userId", userId);
        args.putInt("chatType", chatType);
        args.putString("name", name);
        ChatFragment chatFragment = new ChatFragment();
        chatFragment.setArguments(args);
        return chatFragment;
    }

    private ChatActivity mChatActivity;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        mChatActivity = (ChatActivity) getActivity();
        super.onActivityCreated(savedInstanceState);
        // Registering this fragment as the helper routes the overridden callbacks below to it.
        setChatFragmentHelper(this);
    }

    @Override
    public void onEnterToChatDetails() {

    }

    @Override
    public void onAvatarClick(String username) {
        Intent intent = new Intent(getActivity(), IMUserInfoActivity.class);
        intent.putExtra("user_id", username);
        intent.putExtra("id_type", 0);
        intent.putExtra("type", 459);
        startActivity(intent);
    }

    @Override
    public void onAvatarLongClick(String username) {
        // Long-pressing an avatar inserts that user's cached name into the input box; nothing is
        // inserted when UserIcon has no name for the user.
        if (!TextUtils.isEmpty(UserIcon.getUserName(username))) {
            inputMenu.insertText(UserIcon.getUserName(username));
        }
    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        // Returns true only for the cases handled here; every other message falls through to
        // false.
        if (message.getType() == EMMessage.Type.LOCATION) {
            EMLocationMessageBody messageBody = (EMLocationMessageBody) message.getBody();
            Intent intent = new Intent(getContext(), AMapActivity.class);
            intent.putExtra("latitude", messageBody.getLatitude());
            intent.putExtra("longitude", messageBody.getLongitude());
            intent.putExtra("address", messageBody.getAddress());
            getContext().startActivity(intent);
            return true;
        } else if (message.getType() == EMMessage.Type.TXT) {
            try {
                // A non-empty "mingpian" attribute marks a business card, as written by
                // onActivityResult, and its "_id" names the user whose profile opens.
                if (!TextUtils.isEmpty(message.getStringAttribute("mingpian", ""))) {
                    // Read without a default, so an absent "_id" throws, and the catch below ends
                    // in a false return.
                    String id = message.getStringAttribute("_id");
                    //打开名片
                    Intent intent = new Intent(getActivity(), IMUserInfoActivity.class);
                    intent.putExtra("user_id", id);
                    intent.putExtra("id_type", 0);
                    intent.putExtra("type", 459);
                    startActivity(intent);
                    return true;
                } else if (!TextUtils.isEmpty(message.getStringAttribute("share", ""))) {
                    String url = message.getStringAttribute("url");
                    // Only http or https links are opened, yet the click still counts as handled
                    // when the url fails that check.
                    if (isWebUrl(url)) {
                        WebViewActivity.startSelf(getActivity(), url, message.getStringAttribute("title"), message.getStringAttribute("id", ""));
                    }
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Trims the input, then compares the scheme case-insensitively: "HTTPS" passes, while a value
     * with no scheme gives a null scheme and fails; null or empty input returns false.
     */
    private static boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {

    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        // Item 92 opens the contact chooser with request code 98, which onActivityResult matches;
        // item 3 opens the map with request code 1, which this class passes on only through the
        // superclass call.
        if (itemId == 92) {
            Intent intent = new Intent(getActivity(), ChooseUserActivity.class);
            intent.putExtra("type", 551);
            startActivityForResult(intent, 98);
            return true;
        }
        if (itemId == 3) {
            Intent intent = new Intent(getActivity(), AMapActivity.class);
            startActivityForResult(intent, 1);
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful contact pick is handled here; the id, name and face extras become card
        // attributes.
        if (requestCode == 98 && resultCode == Activity.RESULT_OK) {
            String id = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            String face = data.getStringExtra("face");
            // The body is the name followed by a fixed suffix, sent to the current conversation,
            // with "mingpian" set non-empty so onMessageBubbleClick recognises the card.
            EMMessage message = EMMessage.createTxtSendMessage(name + "的名片", toChatUsername);
            message.setAttribute("mingpian", "aaa");
            message.setAttribute("_name", name);
            message.setAttribute("_id", id);
            message.setAttribute("_url", face);
            message.setAttribute("_type_mingpian", "as");
            message.setAttribute("mingpianType", "as");
            EMClient.getInstance().chatManager().sendMessage(message);
            // Refreshes the list to show the sent card, but only once the list exists.
            if (isMessageListInited) {
                messageList.refreshSelectLast();
            }
        }
    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {

    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return null;
    }

    /**
     * Static, so it needs no open chat screen to send a link; "share" set to "1" makes
     * onMessageBubbleClick treat the message as a link and pass "url", "title" and "id" to the web
     * view.
     */
    public static void sendUrl(String id, String toChatUsername, String title, String img, String desc, String opt, String url) {
        EMMessage message = EMMessage.createTxtSendMessage(title, toChatUsername);
        message.setAttribute("share", "1");
        message.setAttribute("title", title);
        message.setAttribute("desc", desc);
        message.setAttribute("img", img);
        message.setAttribute("opt", opt);
        message.setAttribute("url", url);
        message.setAttribute("id", id);
        EMClient.getInstance().chatManager().sendMessage(message);
    }

}
