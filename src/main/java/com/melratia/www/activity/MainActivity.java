/*
 * Hosts the main screen, where a bottom RadioGroup of four tabs swaps fragments into the frame
 * container. onCreate shows the first tab directly, then registers the activity as the group's
 * listener. After that, every tab change runs through onCheckedChanged into setCurrentItem,
 * whether it comes from a tap, from onActivityResult or from onNewIntent. setCurrentItem creates
 * each tab's fragment once, caches it, sets the action bar and title, and commits a replace.
 */
package com.melratia.www.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.android.pushservice.PushSettings;
import com.melratia.www.R;
import com.melratia.www.fragment.FindFragment;
import com.melratia.www.fragment.HomeFragment;
import com.melratia.www.fragment.MemberCenterFragment;
import com.melratia.www.fragment.MicroBuildingFragment;
import com.melratia.www.fragment.TimelineFragment;

public class MainActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {
    public RadioGroup bottombar;
    private HomeFragment homeFragment;
    private FindFragment findFragment;
    private MicroBuildingFragment microBuildingFragment;
    private MemberCenterFragment memberCenterFragment;
    private TimelineFragment timelineFragment;
    private int bottombarCheckId;
    /**
     * The four tab buttons are kept so that setButtonEnable can toggle them together.
     */
    public RadioButton radioButton1;
    public RadioButton radioButton2;
    public RadioButton radioButton3;
    public RadioButton radioButton4;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_old);
        // The listener is attached only after the first tab is shown, so that initial switch calls
        // setCurrentItem directly and not through onCheckedChanged.
        bottombar=(RadioGroup)findViewById(R.id.bottombar_container);

        radioButton1=(RadioButton)findViewById(R.id.tab_menu_1);
        radioButton2=(RadioButton)findViewById(R.id.tab_menu_2);
        radioButton3=(RadioButton)findViewById(R.id.tab_menu_3);
        radioButton4=(RadioButton)findViewById(R.id.tab_menu_4);
        //默认选中首页
        setCurrentItem(R.id.tab_menu_1);
        //添加选项切换监听器
        bottombar.setOnCheckedChangeListener(this);
        //开启百度推送的debug模式
        PushSettings.enableDebugMode(this, true);
    }

    /**
     * 设置tab是否可以，防止用户多次快速点击
     * @param enable true可以用，false不可以用
     */
    private void setButtonEnable(boolean enable){
        // onCheckedChanged turns the tabs off before switching, and setCurrentItem turns them back
        // on as its last step.
        radioButton1.setEnabled(enable);
        radioButton2.setEnabled(enable);
        radioButton3.setEnabled(enable);
        radioButton4.setEnabled(enable);
    }
    /**
     * 切换Fragment
     */
    private void setCurrentItem(int id){
        Fragment replaceFragment=null;

        // Each case reuses its cached fragment or creates it on first visit, so an instance
        // survives switching away and back. The home tab hides the action bar and uses an empty
        // title, while the other three show it with their own title.
        switch (id){
            case R.id.tab_menu_1:
                if(homeFragment==null){
                    homeFragment=new HomeFragment();
                }
                replaceFragment=homeFragment;
                bottombarCheckId=id;
                getSupportActionBar().hide();
                setTitle("");
                break;
            case R.id.tab_menu_2:
                if(findFragment == null) {
                    findFragment =new FindFragment();
                }
                replaceFragment = findFragment;
                bottombarCheckId = id;
                getSupportActionBar().show();
                setTitle("发现");
                break;
            case R.id.tab_menu_3:
                if(microBuildingFragment == null) {
                    microBuildingFragment =new MicroBuildingFragment();
                }
                replaceFragment = microBuildingFragment;
                bottombarCheckId = id;
                getSupportActionBar().show();
                setTitle("微筑");
                break;
            case R.id.tab_menu_4:
                if(memberCenterFragment == null) {
                    memberCenterFragment =new MemberCenterFragment();
                }
                replaceFragment = memberCenterFragment;
                bottombarCheckId = id;
                getSupportActionBar().show();
                setTitle("我");
                break;
            default:
        }


        // replace removes the fragment currently in the frame container and adds the chosen one,
        // and commit schedules the transaction rather than running it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, replaceFragment).commit();

        setButtonEnable(true);
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Exceptions from the switch are printed and swallowed, so a failing tab change does not
        // end the activity.
        try {
            //禁止用户多次快速点击底部bottombar
            setButtonEnable(false);
            //切换Fragment
            setCurrentItem(checkedId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当界面跳至其它界面时返回时调用此方法，requestCode表示其它界面的操作类型，resultCode表示返回结果，data为返回的内容
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results move the tab. Request codes 100, 101 and 102 check the second, third and
        // fourth tabs, and checking fires onCheckedChanged, which swaps the fragment. Any other
        // code leaves the current tab.
        if(resultCode==RESULT_OK) {
            switch (requestCode) {
                case 100:
                    bottombar.check(R.id.tab_menu_2);
                    break;
                case 101:
                    bottombar.check(R.id.tab_menu_3);
                    break;
                case 102:
                    bottombar.check(R.id.tab_menu_4);
                    break;
            }
        }
    }

    /**
     * 此方法主要是用来在推送了此应用之前，点击了推送通知，应用被放置这后台后，该如何启动应用。
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this new intent. A true isFromNotifation extra selects
        // the second tab, and otherwise the tab stays as it is.
        setIntent(intent);
        Boolean isFromNotifation = false;
        isFromNotifation = getIntent().getBooleanExtra("isFromNotifation",  false);
        if(isFromNotifation){
            bottombar.check(R.id.tab_menu_2);
        }
    }



}
