/*
 * Shows the "more" tab: the current user's avatar, name and phone taken from
 * ApplicationParams.user, plus rows that open the profile, QR code, homepage, scanner and settings
 * screens. onCreateView only finds the views. onActivityCreated then sets up the image loader,
 * fills the user data and attaches this fragment as click listener to all six controls. onResume
 * fills the data again, so changes made on other screens show up on return.
 */
package com.melratia.www.activity.jianxin.chatuidemo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.activity.PersonalProfileActivity;
import com.melratia.www.activity.UserDynamicActivity;
import com.melratia.www.activity.jianxin.chatuidemo.ui.qrcode.MyQRCodeActivity;
import com.melratia.www.util.ApplicationParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 更多的Fragment
 */
public class FragmentMore extends Fragment implements View.OnClickListener  {

    private String userId, result;
    /**
     * The edit button and the first row both open PersonalProfileActivity.
     */
    private Button btn_edit;
    private RelativeLayout rl_item_person, rl_item_mqrcode, rl_item_mhomepage, rl_item_scan, rl_more_item5;
    private ImageView iv_icon;
    private TextView tv_name, tv_phone;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.em_fragment_more, container, false);

        btn_edit = (Button) view.findViewById(R.id.btn_edit);//编辑个人信息
        rl_item_person=(RelativeLayout)view.findViewById(R.id.rl_more_item1);
        rl_item_mqrcode=(RelativeLayout)view.findViewById(R.id.rl_more_item2);
        rl_item_mhomepage=(RelativeLayout)view.findViewById(R.id.rl_more_item3);
        rl_item_scan=(RelativeLayout)view.findViewById(R.id.rl_more_item4);
        rl_more_item5=(RelativeLayout)view.findViewById(R.id.rl_more_item5);

        iv_icon=(ImageView)view.findViewById(R.id.iv_fragment_more_icon);
        tv_name=(TextView)view.findViewById(R.id.tv_fragment_more_name);
        tv_phone=(TextView)view.findViewById(R.id.tv_fragment_more_phone);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so every view field is already set when initEvent uses it.
        initEvent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_more_item5:
                Intent intent0 = new Intent(getActivity(), SettingsActivity.class);
                startActivity(intent0);
                break;
            case R.id.btn_edit:
                Intent intent3 = new Intent(getActivity(), PersonalProfileActivity.class);
                startActivity(intent3);
                break;
            case R.id.rl_more_item1://个人信息
                Intent intent4 = new Intent(getActivity(), PersonalProfileActivity.class);
                startActivity(intent4);
                break;
            case R.id.rl_more_item2://我的二维码
                Intent intent1 = new Intent(getActivity(), MyQRCodeActivity.class);
                startActivity(intent1);
                break;
            case R.id.rl_more_item3://个人主页
                Intent intent5 = new Intent(getActivity(), UserDynamicActivity.class);
                startActivity(intent5);
                break;
            case R.id.rl_more_item4://扫一扫
                Intent intent6 = new Intent();
                intent6.setClass(getActivity(), CaptureActivity.class);
                // The scanner is started from the host activity with request code 26. Its result
                // therefore goes to that activity's onActivityResult, not to this fragment.
                getActivity().startActivityForResult(intent6, 26);
                break;
        }
    }

    private void initEvent() {
        imageLoader = ImageLoader.getInstance();
        // Memory and disk caching are both off, so the avatar is fetched again on each display.
        // head_pic shows while loading and no_image if loading fails.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .showImageOnLoading(R.drawable.head_pic)
        .showImageOnFail(R.drawable.no_image)
                .build();
        setUserData();
        rl_item_person.setOnClickListener(this);
        rl_item_mqrcode.setOnClickListener(this);
        rl_item_mhomepage.setOnClickListener(this);
        rl_item_scan.setOnClickListener(this);
        btn_edit.setOnClickListener(this);
        rl_more_item5.setOnClickListener(this);
    }

    private void setUserData(){
        imageLoader.displayImage(ApplicationParams.user.getHeadPic(), iv_icon, imageOptions);
        // A null username falls back to a fixed text followed by the uid. A null mobile shows as
        // an empty line.
        tv_name.setText(ApplicationParams.user.getUsername()==null?"未知用户"+ApplicationParams.user.getUid():ApplicationParams.user.getUsername());
        tv_phone.setText(ApplicationParams.user.getMobile()==null?"":ApplicationParams.user.getMobile());
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first display this runs right after the setUserData call in initEvent, so the data is
        // set twice. Later it refreshes the header whenever the user returns to this tab.
        setUserData();
    }
}
