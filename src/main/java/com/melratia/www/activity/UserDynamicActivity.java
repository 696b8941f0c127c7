/*
 * Shows a user's profile header, background image and personal timeline, and lets the viewer
 * follow, unfollow or message that user. onCreate resolves the user id from the intent or the
 * logged-in user, then starts the profile and background requests, whose callbacks fill the header
 * views when the responses arrive. A viewer looking at someone else gets the follow and message
 * menu plus a follow-state lookup, while the owner gets their own menu and a tappable head
 * picture. The follow button's label text is the only follow state, read and flipped by the follow
 * request and its callbacks.
 */
package com.melratia.www.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.domain.UserInfo;
import com.melratia.www.domain.response.ParseBackgroundResult;
import com.melratia.www.domain.response.ParseIsFollow;
import com.melratia.www.fragment.TimelineFragment;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.StringUtil;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

/*
 * theme: 个人动态
 */
public class UserDynamicActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Container that the timeline fragment replaces in onCreate.
     */
    private FrameLayout dynamic;
    /**
     * Created in onCreate before any request, because every request method here calls through it.
     */
    private WTHttpUtils wtHttpUtils;
    /**
     * Id of the profile being shown, also passed to the timeline fragment, the follow endpoints
     * and the chat screen.
     */
    private String uid;

    // user info menu
    private RelativeLayout other_dynamic_menu;
    /**
     * Menu kept for the logged-in user's own profile and hidden for anyone else.
     */
    private LinearLayout my_dynamic_menu;
    private ImageView headimage, gender;
    /**
     * otherFollowStatus holds the follow button, whose label text doubles as the current follow
     * state.
     */
    private TextView username, usertel, usersign,otherFollowStatus;
    private TextView newMsgCount;
    private ImageView dynamic_bg;
    private ImageLoader  imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_dynamic);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dynamic = (FrameLayout) findViewById(R.id.dynamic);
        other_dynamic_menu = (RelativeLayout) findViewById(R.id.other_dynamic_menu);
        my_dynamic_menu = (LinearLayout) findViewById(R.id.my_dynamic_menu);
        headimage = (ImageView) findViewById(R.id.user_head_pic);
        gender = (ImageView) findViewById(R.id.user_gender);
        username = (TextView) findViewById(R.id.username);
        usertel = (TextView) findViewById(R.id.user_tel);
        usersign = (TextView) findViewById(R.id.user_sign);
        otherFollowStatus = (TextView)findViewById(R.id.other_follow);
        newMsgCount = (TextView)findViewById(R.id.my_new_msg_count);
        dynamic_bg = (ImageView)findViewById(R.id.dynamic_bg);

        //加载我的背景信息
        ImageView my_head = (ImageView)findViewById(R.id.my_head);
        TextView my_name = (TextView)findViewById(R.id.my_name);
        // The logged-in user's head picture and name always fill these views, whichever profile is
        // being shown.
        imageLoader.displayImage(ApplicationParams.user.getHeadPic(),my_head);
        my_name.setText(ApplicationParams.user.getUsername());

        // A missing "uid" extra means the logged-in user is viewing their own profile, so the id
        // falls back to theirs.
        uid = getIntent().getStringExtra("uid");
        // uid must be non-null from here on, because the comparison below calls equals on it.
        if (uid == null) uid = ApplicationParams.user.getUid();

        wtHttpUtils = new WTHttpUtils(this);
        GetUserInfo(uid);

        //加载背景图片
        getUserBgImg();

        // Only another user's profile gets the follow lookup, and only the owner's head picture
        // opens the profile editor.
        if (!uid.equals(ApplicationParams.user.getUid())) {
            my_dynamic_menu.setVisibility(View.GONE);
            GetAllFollowUsers();
        } else {
            other_dynamic_menu.setVisibility(View.GONE);

            headimage.setOnClickListener(this);

        }
        FragmentTransaction fragment = getSupportFragmentManager().beginTransaction();
        new TimelineFragment();
        // The timeline fragment receives the same uid and the personal-dynamic endpoint, so it
        // lists posts for the shown profile.
        fragment.replace(R.id.dynamic, TimelineFragment.newInstance(uid, 1, ApplicationParams.api_url_personal_dynamic)).commit();
    }

    //获取背景图片
    private  void getUserBgImg(){
        // The request is always keyed by the logged-in user's id, not by the uid field.
        Map<String, Object> params = ApplicationParams.getBaseRequestParams();
        params.put("userId", ApplicationParams.user.getUid());
        wtHttpUtils.setProgressDialogMessage("获取背景");
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_get_user_bgimg, 1, params, ParseBackgroundResult.class,new OnWTHttpRequestCompleteCallback() {
            @Override
            public void success(String s) {

            }

            @Override
            public void fail(String s) {

            }

            @Override
            public void json(Map<String, Object> map) {

            }

            @Override
            public void json(Object o) {
                ParseBackgroundResult parseBackgroundResult = (ParseBackgroundResult)o;
                // Status 1 carries an image address in data, and status 0 is only logged, so the
                // default background stays.
                if (parseBackgroundResult.getStatus()==1) {
                    imageLoader.displayImage(parseBackgroundResult.getData(), dynamic_bg);
                }else if(parseBackgroundResult.getStatus()==0){
                    Log.e("-parseBackgroundResult-","没有图片");
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button closes the screen and consumes the event, and every other item goes to
        // the superclass.
        boolean boo = false;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            boo = true;
        } else boo = super.onOptionsItemSelected(item);
        return boo;
    }

    /**
     * Handles the profile menu buttons by view id, and ids not listed are ignored.
     */
    public void MenuClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.other_follow:
                SetFollowOrUnfollow(uid);
                break;
            case R.id.other_send_msg:
                // The chat screen receives the shown user's id as "fid" and the name currently
                // displayed as "name".
                intent.putExtra("fid", uid);
                intent.putExtra("name",username.getText());
                intent.setClass(this, MessageChatActivity.class);
                startActivity(intent);
                break;
            case R.id.my_linisten:
                intent.setClass(this,MyConcernActivity.class);
                startActivity(intent);
                break;
            case R.id.my_follower:

                intent.setClass(this,ConcernMeActivity.class);
                startActivity(intent);
                break;
            case R.id.my_msg:
                intent.setClass(this,GenericListView.class);
                intent.putExtra("channel","message");
                intent.putExtra("cName","消息");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_head_pic:
                Intent intent = new Intent();
                intent.setClass(this, PersonalProfileActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * A null user leaves every header view unchanged.
     */
    private void UpdateMenuUI(UserInfo user) {
        if (user != null) {
            imageLoader.displayImage(user.getHeadPic(),headimage);
            // An empty username falls back to "未知用户" plus the uid, so uid "42" shows "未知用户42".
            username.setText(StringUtil.isEmpty(user.getUsername()) ? "未知用户" + user.getUid() : user.getUsername());
            usertel.setText(StringUtil.isEmpty(user.getMobile()) ? "暂无联系方式" : user.getMobile());
            // An empty gender or "0" shows the unknown icon, "1" shows the male icon, and any
            // other value, such as "2", shows the female icon.
            gender.setImageResource(StringUtil.isEmpty(user.getGender()) ? R.drawable.unknow_gender :
                    user.getGender().equals("0") ? R.drawable.unknow_gender :
                            user.getGender().equals("1") ? R.drawable.man : R.drawable.female);
            usersign.setText(StringUtil.isEmpty(user.getSightml()) ? "" : user.getSightml());
        }
    }

    private void GetUserInfo(String userid) {
        Map<String, Object> map = ApplicationParams.getBaseRequestParams();
        // The profile URL is built by formatting the user id into the endpoint template, and the
        // response is parsed into UserInfo.
        wtHttpUtils.doHttpRequest(String.format(ApplicationParams.api_url_get_user_profile, userid), 1, map, UserInfo.class, new OnWTHttpRequestCompleteCallback() {
            @Override
            public void success(String s) {
            }

            @Override
            public void fail(String s) {
            }

            @Override
            public void json(Map<String, Object> stringObjectMap) {
            }

            @Override
            public void json(Object o) {
                UserInfo user = (UserInfo) o;
                UpdateMenuUI(user);	 //更新用户数据
                // The activity title becomes the raw username, without the placeholder used in the
                // header.
                setTitle(user.getUsername());
            }
        });

    }

    private void GetAllFollowUsers(){
        Map<String, Object> map = ApplicationParams.getBaseRequestParams();
        // Looks up the relationship between the logged-in user and the shown user, so the follow
        // button starts with the right label.
        wtHttpUtils.doHttpRequest( String.format(ApplicationParams.api_url_user_rel,uid) ,1, map, ParseIsFollow.class, new OnWTHttpRequestCompleteCallback() {
            @Override
            public void success(String s) {
            }

            @Override
            public void fail(String s) {
            }

            @Override
            public void json( Map<String, Object> stringObjectMap) {}

            @Override
            public void json(Object o) {
                ParseIsFollow parseIsFollow = (ParseIsFollow)o;
                // Listen values 1 and 3 both count as already following, and any other value keeps
                // the layout's initial label.
                if( parseIsFollow.getTips().getListen() ==1 || parseIsFollow.getTips().getListen() ==3 ){
                    otherFollowStatus.setText("取消关注");
                }
            }
        });
    }

    //添加关注或取消关注
    private void SetFollowOrUnfollow(String uid){
        String url="";
        // The label decides the endpoint, so "取消关注" sends an unfollow and any other text sends a
        // follow.
        if(otherFollowStatus.getText().equals("取消关注")){
            url = String.format(ApplicationParams.api_url_cancel_concern,uid);
        }else{
            url = String.format(ApplicationParams.api_url_concern_user,uid);
        }
        Map<String, Object> map = ApplicationParams.getBaseRequestParams();
        wtHttpUtils.doHttpRequest(url,1, map, new OnWTHttpRequestCompleteCallback() {
            @Override
            public void success(String s) {
            }

            @Override
            public void fail(String s) {
            }

            @Override
            public void json(Object o) {
            }

            @Override
            public void json( Map<String, Object> stringObjectMap) {
                // Only the map callback is used, and the label flips only when status equals
                // "success", so a failed call leaves the state as it was.
                if(stringObjectMap.get("status").toString().equals("success")){
                    if(otherFollowStatus.getText().equals("取消关注")){
                        otherFollowStatus.setText("添加关注");
                        Toast.makeText(UserDynamicActivity.this,"取消关注成功",Toast.LENGTH_SHORT).show();
                    }else{
                        otherFollowStatus.setText("取消关注");
                        Toast.makeText(UserDynamicActivity.this,"关注成功",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

}
