/*
 * Sends text messages to one user or group through EMChatManager and lists the conversation.
 * onCreate reads the target and chat type, wires the send button, sends the share at most once,
 * then fills the list. send builds, addresses and sends a message. showMessages then rebuilds
 * every line from the stored conversation.
 */
package com.melratia.www.activity.jianxin.chatuidemo.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.melratia.www.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat with a user or group (extras userId, chatType 2 = group): shows the conversation and sends
 * texts. Started with extras title and url (and imageUrl), it first sends that link as a share.
 */
public class ChatActivity extends BaseActivity {

	private String toChatUsername;
	private int chatType;
	private ListView listView;
	private EditText editText;
	/**
	 * showMessages clears and refills this same list, so the adapter keeps its one list
	 * throughout.
	 */
	private final List<String> lines = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_chat);
		toChatUsername = getIntent().getStringExtra("userId");
		// A missing extra gives 1; only 2 makes messages group chats.
		chatType = getIntent().getIntExtra("chatType", 1);
		((TextView) findViewById(R.id.chat_title)).setText(toChatUsername);
		listView = (ListView) findViewById(R.id.message_list);
		editText = (EditText) findViewById(R.id.et_sendmessage);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines);
		listView.setAdapter(adapter);
		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = editText.getText().toString();
				// The field is cleared only when sending worked, so text that failed stays for
				// another try.
				if (!TextUtils.isEmpty(text) && send(text, null)) {
					editText.setText("");
				}
			}
		});
		String url = getIntent().getStringExtra("url");
		// The savedInstanceState check keeps a recreated screen, after a rotation for example,
		// from sending the share again.
		if (savedInstanceState == null && url != null) {
			EMMessage share = EMMessage.createSendMessage(EMMessage.Type.TXT);
			share.setAttribute("title", getIntent().getStringExtra("title"));
			share.setAttribute("url", url);
			share.setAttribute("imageUrl", getIntent().getStringExtra("imageUrl"));
			// The body is the title, a newline, then the url; a missing title appears as the text
			// "null".
			send(getIntent().getStringExtra("title") + "\n" + url, share);
		}
		showMessages();
	}

	/**
	 * Callers can pass a message with attributes already set, or null for a plain text message.
	 * Returns false after a toast when sending throws.
	 */
	private boolean send(String text, EMMessage message) {
		if (message == null) {
			message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		}
		message.addBody(new TextMessageBody(text));
		message.setReceipt(toChatUsername);
		if (chatType == 2) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		try {
			EMChatManager.getInstance().sendMessage(message);
		} catch (EaseMobException e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
			return false;
		}
		showMessages();
		return true;
	}

	private void showMessages() {
		lines.clear();
		for (EMMessage message : EMChatManager.getInstance().getConversation(toChatUsername).getAllMessages()) {
			// Each line is the sender, then the text, as "bob: hi"; a body that is not text shows
			// its type in brackets.
			lines.add(message.getFrom() + ": " + (message.getBody() instanceof TextMessageBody
					? ((TextMessageBody) message.getBody()).getMessage() : "[" + message.getType() + "]"));
		}
		adapter.notifyDataSetChanged();
		listView.setSelection(lines.size() - 1);
	}
}
