/*
 * Lets the user edit the remark name shown for one friend. The account id and current remark
 * arrive as Intent extras and fill the text field. Save posts the current user's id, the friend's
 * id and the new remark to the server. On status 1 the locally cached contact, if any, gets the
 * new remark as its nickname in both the database and the in-memory contact map. The activity then
 * finishes with RESULT_OK and the remark in the "roomName" extra.
 */
package com.melratia.www.activity.jianxin.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.activity.jianxin.chatuidemo.DemoHelper;
import com.melratia.www.activity.jianxin.chatuidemo.db.UserDao;
import com.melratia.www.domain.jianxindomain.FriendsResult;
import com.melratia.www.util.ApplicationParams;
import com.easemob.chat.EMChatManager;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.utils.EaseUserUtils;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.http.body.Part;
import com.koushikdutta.async.http.body.StringPart;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改备注名称
 */
public class ChangeNameActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_tv;

    private EditText et_activity_change_name;
    private Button btn_save;

    /**
     * Id of the friend whose remark is edited, read from the "account" extra.
     */
    private String account;

    /**
     * Current remark from the "remark" extra; it only prefills the text field.
     */
    private String remark;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_change_name);

        findIds();
        initViews();
    }

    /**
     * Also reads the Intent extras, so it must run before initViews, which uses remark.
     */
    public void findIds(){
        title_tv=(TextView)findViewById(R.id.title_tv);
        et_activity_change_name=(EditText)findViewById(R.id.et_activity_change_name);
        btn_save=(Button)findViewById(R.id.btn_save);

        Intent intent=getIntent();
        account=intent.getStringExtra("account");

        remark=intent.getStringExtra("remark");
    }


    public void initViews(){
        title_tv.setText("更改备注");
        et_activity_change_name.setText(remark);
        btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_save:

                // The sender id comes from the chat manager's current user; the remark is sent
                // exactly as typed.
                ChangeUserRemarkName(EMChatManager.getInstance().getCurrentUser(),account, et_activity_change_name.getText().toString());
                break;
        }
    }

    //修改好友备注名称
    public void ChangeUserRemarkName(String myJid,String userId,final String userRemarkName){
        List<Part> params=new ArrayList<Part>();
        params.add(new StringPart("uid",myJid));
        params.add(new StringPart("friendUID",userId));
        params.add(new StringPart("newRemark",userRemarkName));
        Ion.with(this)
                .load("POST", ApplicationParams.api_url_jianxin_setFriendsRemark)
                .addMultipartParts(params)
                .as(new TypeToken<FriendsResult>() {})
                .withResponse()
                .setCallback(new FutureCallback<Response<FriendsResult>>() {

                    @Override
                    public void onCompleted(Exception e, Response<FriendsResult> result) {
                        if(e!=null){

                            Toast.makeText(ChangeNameActivity.this, "更新失败", Toast.LENGTH_SHORT).show();
                        }else if (result.getResult().getStatus() == 1) {

                            // A status of 1 means the server saved the remark.
                            EaseUser easeUser=EaseUserUtils.getUserInfo(account);
                            Intent intent = new Intent();
                            intent.putExtra("roomName", userRemarkName);
                            // With no cached contact for the account, nothing is updated locally
                            // but the result is still returned.
                            if (easeUser!=null) {

                                // The stored contact is deleted and saved again, and the in-memory
                                // map entry is removed before saveContact, so both stores end up
                                // with the updated nickname.
                                UserDao dao = new UserDao(ChangeNameActivity.this);
                                dao.deleteContact(account);
                                DemoHelper.getInstance().getContactList().remove(account);

                                easeUser.setNick(userRemarkName);

                                dao.saveContact(easeUser);
                                DemoHelper.getInstance().saveContact(easeUser);
                            }
                            // The caller receives the new remark under "roomName" and can update
                            // its own display.
                            ChangeNameActivity.this.setResult(RESULT_OK, intent);
                            ChangeNameActivity.this.finish();
                        }else {
                            Toast.makeText(ChangeNameActivity.this, result.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
