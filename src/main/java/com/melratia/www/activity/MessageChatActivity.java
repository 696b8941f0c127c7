/*
 * Shows a private conversation with one user and lets the current user post to it. The partner's
 * id and name arrive as intent extras, and every onResume refetches the conversation, sorts it and
 * refills the shared messages list. Sending appends the message to that list at once, then posts
 * it and removes it again if the request fails or the status reports an error. Both paths create
 * the adapter on first use and otherwise notify it.
 */
package com.melratia.www.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.adapter.MessageChatListAdapter;
import com.melratia.www.domain.Message;
import com.melratia.www.domain.response.ParseInformationDetailResult;
import com.melratia.www.util.ApplicationParams;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 聊天列表
 */
public class MessageChatActivity extends  AppCompatActivity {
    private ListView listview;
    /**
     * This is the one list the adapter wraps: updateChat refills it in place and sendMessage adds
     * to or removes from it.
     */
    private List<Message> messages;
    private EditText messageEdittext;
    /**
     * Partner id from the fid extra, used in the fetch URL and as touid when posting.
     */
    private String userId;
    private MessageChatListAdapter adapter;
    private WTHttpUtils wtHttpUtils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        listview=(ListView)findViewById(R.id.chat_list);
        messageEdittext=(EditText)findViewById(R.id.message);

        Intent intent=getIntent();
        this.userId=intent.getStringExtra("fid");
        getSupportActionBar().setTitle(intent.getStringExtra("name"));

        wtHttpUtils=new WTHttpUtils(this);
        wtHttpUtils.setProgressDialogVisiable(false);
        messages=new ArrayList<Message>();
        messageEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the IME send action sends and reports the event as handled, so other
                // actions keep the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    SendMessage();
                    handled = true;
                }
                return handled;
            }
        });

    }

    /**
     * 发送消息
     * @param v
     */
    public void SendMessage(View v){
        // Takes a single View, the shape of a layout click handler, and applies the same empty
        // check as the keyboard action.
        SendMessage();
    }
    private void SendMessage(){
        // Only an exactly empty string is rejected; text made only of spaces is still sent.
        if(messageEdittext.getText().toString().equals("")){
            Toast.makeText(MessageChatActivity.this,"发送内容不能为空",Toast.LENGTH_SHORT).show();
        }else{
            sendMessage();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching here refreshes the conversation each time the screen returns to the
        // foreground.
        updateChat();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean havehandled=false;
        if (item.getItemId() == android.R.id.home) {
            finish();
            havehandled=true;
        }
        return havehandled?true:super.onOptionsItemSelected(item);
    }
    /**
     * 初始化私信聊天列表
     */
    private void updateChat(){
        Map<String,Object> params= ApplicationParams.getBaseRequestParams();
        // The URL is formatted from m_mypm_api with userId, 1 and 20, and the parsed result
        // arrives through json(Object). The other callbacks do nothing.
        wtHttpUtils.doHttpRequest(String.format(ApplicationParams.m_mypm_api,userId,1,20), 1, params, ParseInformationDetailResult.class, new OnWTHttpRequestCompleteCallback() {
            @Override
            public void success(String success) {

            }

            @Override
            public void fail(String fail) {

            }

            @Override
            public void json(Map<String, Object> json) {

            }

            @Override
            public void json(Object json) {
                ParseInformationDetailResult result=(ParseInformationDetailResult)json;
                // A null or empty tips list leaves the shown messages untouched. Otherwise the
                // tips are sorted with a Message instance as the comparator and replace the list's
                // contents.
                if(result.getTips()!=null&&!result.getTips().isEmpty()){
                    Collections.sort(result.getTips(),new Message());
                    messages.clear();
                    messages.addAll(result.getTips());
                    if(adapter==null){
                        adapter=new MessageChatListAdapter(MessageChatActivity.this,messages);
                        listview.setAdapter(adapter);
                    }else{
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }

    /**
     * 发送私信
     */
    private void sendMessage(){
        final Message message=new Message();
        message.setMessage(messageEdittext.getText().toString());
        // Gives seconds since the epoch by integer division, so 1700000000123 ms becomes
        // 1700000000.
        message.setDateline(String.valueOf(new Date().getTime() / 1000));
        message.setAuthorid(ApplicationParams.user.getUid());
        message.setAvater("http://www.avatarhost.example/bbs/uc_server/avatar.php?uid="+ApplicationParams.user.getUid());
        // The message is shown before the request finishes, and the callbacks below remove it on
        // failure.
        messages.add(message);
        if(adapter==null){
            adapter=new MessageChatListAdapter(MessageChatActivity.this,messages);
            listview.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
        Map<String,Object> params= ApplicationParams.getBaseRequestParams();
        params.put("touid",userId);
        params.put("content",messageEdittext.getText().toString());
        // The subject is the current local time in yyyy-MM-dd HH:mm:ss form.
        params.put("subject",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_post_information, 1, params, new OnWTHttpRequestCompleteCallback() {
            @Override
            public void success(String success) {

            }

            @Override
            public void fail(String fail) {
                // adapter is already set here, since it was created or notified above before the
                // request.
                Toast.makeText(MessageChatActivity.this,"发送失败,请重试",Toast.LENGTH_SHORT).show();
                messages.remove(message);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void json(Map<String, Object> json) {
                // On success the input is cleared and the message stays. For wait a moment, both
                // the message and the typed text stay. Any other status removes the message, the
                // same as fail.
                if(json.get("status").equals("success")){
                    messageEdittext.setText("");
                }else{
                    if(json.get("status").equals("wait a moment")){
                        Toast.makeText(MessageChatActivity.this,"发送太快,请稍后再发送",Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(MessageChatActivity.this,"发送失败,请重试",Toast.LENGTH_SHORT).show();
                        messages.remove(message);
                        if(adapter==null){
                            adapter=new MessageChatListAdapter(MessageChatActivity.this,messages);
                            listview.setAdapter(adapter);
                        }else{
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

            }

            @Override
            public void json(Object json) {

            }
        });
    }

}
