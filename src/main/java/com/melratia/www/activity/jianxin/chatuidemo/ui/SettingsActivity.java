/*
 * Lets the user choose whether strangers may find them, posts the choice to the server and updates
 * the cached user when the server accepts it. The switch listener sends a request only while
 * isFirst is true. The flag is false while onCreate and the failure path set the switch from code,
 * so those changes post nothing. When the reply lacks "success", the switch is flipped back and
 * the cached value is kept.
 */
package com.melratia.www.activity.jianxin.chatuidemo.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.util.ApplicationParams;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.http.body.Part;
import com.koushikdutta.async.http.body.StringPart;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

/** 陌生人搜索开关
 *
 */
public class SettingsActivity extends BaseActivity {

    private Switch    search_switch;
    /**
     * Despite its name, true means changes made by the user are live; false suppresses the
     * listener while code calls setChecked.
     */
    private boolean isFirst;

    /**
     * Value sent as allowadd: "1" allows and "0" forbids; the listener sets it just before ionSet
     * reads it.
     */
    private String allowAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        search_switch = (Switch)findViewById(R.id.search_switch);

        search_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isFirst) {    //只有用户操作的时候才进行刷新
                    if (isChecked) {
                        allowAdd = "1"; //允许
                        ionSet();
                    } else {
                        allowAdd = "0"; //不允许
                        ionSet();
                    }
                }
            }
        });


        //设置状态状态
        if ("1".equals(ApplicationParams.user.getAllow_add())) {
            // Runs while isFirst is still false, so showing the stored state sends no request.
            search_switch.setChecked(true);
        } else {
            search_switch.setChecked(false);
        }

        isFirst = true;
    }


    @Override
    public void back(View view) {
        finish();
    }

    /** 设置陌生人是否允许搜索到本人
     * 点击时设置
     */
    public void ionSet() {
        // Sends the session id and username from the cached user, with type fixed to "0".
        List<Part> parts = new ArrayList<Part>();
        parts.add(new StringPart("mobile_sid",ApplicationParams.user.getSid()));
        parts.add(new StringPart("mobile_username", ApplicationParams.user.getUsername()));
        parts.add(new StringPart("type","0"));
        parts.add(new StringPart("allowadd",allowAdd));
        Ion.with(this)
                .load("POST", ApplicationParams.api_url_jianxin_set_search_power)
                .addMultipartParts(parts)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        if(e == null){
                            // Success means the substring "success" appears anywhere in the raw
                            // reply; only then is the cached allow_add updated.
                            if(result!=null&& result.contains("success")){  //成功返回
                                ApplicationParams.user.setAllow_add(allowAdd);
                                Toast.makeText(SettingsActivity.this,"设置成功~",Toast.LENGTH_SHORT).show();
                            }else{
                                isFirst = false;
                                // Reverts the switch: a failed attempt to allow ("1") unchecks it,
                                // and a failed attempt to forbid checks it. isFirst is cleared
                                // around the call so the revert does not post again.
                                search_switch.setChecked("0".equals(allowAdd));
                                isFirst = true;
                                Toast.makeText(SettingsActivity.this,"设置失败~",Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(SettingsActivity.this,"服务器连接失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
