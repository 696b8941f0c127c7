/*
 * Builds the member-center screen, which switches between a logged-in header and a login prompt
 * and routes each menu entry to its activity. Login state comes from the static ApplicationParams
 * fields. refreshLoginStatus applies that state to the views and invalidates the options menu, so
 * onCreateOptionsMenu shows the logout item only while logged in. A protected entry tapped while
 * logged out starts LoginActivity with its own request code, and onActivityResult maps a
 * successful result back to the screen the user first tapped. Logout clears the shared state and
 * refreshes the same views.
 */
package com.melratia.www.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.activity.AccountInformationActivity;
import com.melratia.www.activity.BindMobileActivity;
import com.melratia.www.activity.LoginActivity;
import com.melratia.www.activity.ModifyPasswordActivity;
import com.melratia.www.activity.MyCollectActivity;
import com.melratia.www.activity.MyCompany.MyYellowCompanyActivity;
import com.melratia.www.activity.MyOrderV4Activity;
import com.melratia.www.activity.MyPublish.MyPublishActivity;
import com.melratia.www.activity.MyShopCarActivity;
import com.melratia.www.activity.NewsPushActivity;
import com.melratia.www.activity.PersonalProfileActivity;
import com.melratia.www.activity.SettingsActivity;
import com.melratia.www.activity.UpdateResumeActivity;
import com.melratia.www.activity.UserDynamicActivity;
import com.melratia.www.activity.jianxin.chatuidemo.DemoHelper;
import com.melratia.www.activity.jianxin.chatuidemo.ui.qrcode.MyQRCodeActivity;
import com.melratia.www.activity.mycenter.MemberServiceActivity;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.PreferencesUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MemberCenterFragment extends Fragment implements View.OnClickListener {

    private LinearLayout UnLoginedContainer;
    private LinearLayout LoginedContainer;
    private ImageView headimg;
    private TextView username;
    private TextView newsPush;
    private TextView myQRCode;
    private TextView login;
    private TextView bindMobile;
    private TextView userHome;
    private TextView userFavorite;
    private TextView userResume;
    private TextView appSettings;
    private TextView accountMessage;
    private TextView myShopCar;
    private TextView myShopOrder;
    private TextView modifyPassword;
    private TextView memberService;
    private TextView myCompany;
    private TextView myPublish;

    /**
     * The Activity captured in onAttach; it is used to build the logout dialog, to show toasts and
     * to build intents in onActivityResult.
     */
    private Context context;

    public MemberCenterFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this call the framework never invokes onCreateOptionsMenu or
        // onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_member_center, container, false);
        UnLoginedContainer = (LinearLayout) rootView.findViewById(R.id.unlogin_container);
        LoginedContainer = (LinearLayout) rootView.findViewById(R.id.login_container);
        headimg = (ImageView) rootView.findViewById(R.id.member_center_iv_head);
        username = (TextView) rootView.findViewById(R.id.member_center_tv_username);
        login = (TextView) rootView.findViewById(R.id.go_to_login);
        newsPush = (TextView) rootView.findViewById(R.id.news_push);
        bindMobile = (TextView) rootView.findViewById(R.id.bind_mobile);
        myQRCode = (TextView) rootView.findViewById(R.id.user_qrcode);
        userHome = (TextView) rootView.findViewById(R.id.user_home);
        userFavorite = (TextView) rootView.findViewById(R.id.user_favorite);
        userResume = (TextView) rootView.findViewById(R.id.user_resume);
        appSettings = (TextView) rootView.findViewById(R.id.app_settings);
        accountMessage = (TextView) rootView.findViewById(R.id.account_message);
        myShopCar = (TextView) rootView.findViewById(R.id.my_shop_car);
        myShopOrder = (TextView) rootView.findViewById(R.id.my_shop_order);
        modifyPassword = (TextView) rootView.findViewById(R.id.modify_password);
        memberService = (TextView) rootView.findViewById(R.id.member_service);
        myCompany = (TextView) rootView.findViewById(R.id.my_company);
        myPublish = (TextView) rootView.findViewById(R.id.my_publish);

        // The whole logged-in header is clickable and opens the profile; the logged-out container
        // has no listener itself, so only the login text inside it reacts.
        LoginedContainer.setOnClickListener(this);
        login.setOnClickListener(this);
        myQRCode.setOnClickListener(this);
        userHome.setOnClickListener(this);
        userResume.setOnClickListener(this);
        appSettings.setOnClickListener(this);
        newsPush.setOnClickListener(this);
        bindMobile.setOnClickListener(this);
        accountMessage.setOnClickListener(this);
        userFavorite.setOnClickListener(this);
        myShopCar.setOnClickListener(this);
        myShopOrder.setOnClickListener(this);
        modifyPassword.setOnClickListener(this);
        memberService.setOnClickListener(this);
        myCompany.setOnClickListener(this);
        myPublish.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items added by the activity or earlier passes, so the logout menu
        // is the only content, and only while logged in.
        menu.clear();
        if (ApplicationParams.isLogin) {
            inflater.inflate(R.menu.person_imformation, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_logout:
                // The logout only runs after the user confirms; choosing cancel passes a null
                // listener, which just closes the dialog.
                new AlertDialog.Builder(context).setTitle("提示").setMessage("确定要注销吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both flags and the user are cleared before refreshLoginStatus runs, so
                        // the refresh takes the logged-out branch and never reads the now-null
                        // user.
                        ApplicationParams.isLogin = false;
                        ApplicationParams.isJianxin = false;
                        ApplicationParams.user = null;
                        // This replaces the stored "p" preference with null, so the saved value is
                        // not reused after logout.
                        PreferencesUtils.putString(context, "p", null);
                        Toast.makeText(context, "注销成功", Toast.LENGTH_SHORT).show();
                        refreshLoginStatus();
                        DemoHelper.getInstance().logout(false, null);
                    }
                }).setNegativeButton("取消", null).show();

                break;
            default:
                break;


        }

        // Every item, handled or not, is reported as consumed.
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This first refresh happens once the activity exists, because refreshLoginStatus calls
        // getActivity() to invalidate the menu.
        refreshLoginStatus();
    }

    /**
     * This is called from onActivityCreated, onResume, logout and a successful activity result, so
     * the header and menu follow ApplicationParams whenever the screen returns or the state
     * changes.
     */
    public void refreshLoginStatus() {
        if (ApplicationParams.isLogin) {
            UnLoginedContainer.setVisibility(View.GONE);
            LoginedContainer.setVisibility(View.VISIBLE);
            // The logged-in branch needs ApplicationParams.user to be set whenever isLogin is
            // true, because it reads the head image and the username from it.
            ImageLoader.getInstance().displayImage(ApplicationParams.user.getHeadPic(), headimg);
            username.setText(ApplicationParams.user.getUsername());

            // Accounts logged in through SSO do not get the change-password entry, and
            // onActivityResult skips that screen for them as well.
            if (ApplicationParams.isSsoLogin) {
                modifyPassword.setVisibility(View.GONE);
            } else {
                modifyPassword.setVisibility(View.VISIBLE);
            }
        } else {
            UnLoginedContainer.setVisibility(View.VISIBLE);
            LoginedContainer.setVisibility(View.GONE);
        }
        // This forces onCreateOptionsMenu to run again, so the logout item appears or disappears
        // with the new state.
        getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh here picks up login or logout done in other screens while this fragment was
        // in the background.
        refreshLoginStatus();
    }

    // Protected entries ask for login first; the request code picks the screen opened afterwards.
    @Override
    public void onClick(View v) {
        // Request codes run from 101 to 112, one per protected entry, and must match the cases in
        // onActivityResult. For example, tapping favorites while logged out starts login with 104,
        // and a successful result then opens MyCollectActivity.
        switch (v.getId()) {

            case R.id.login_container:
                startActivity(new Intent(getActivity(), PersonalProfileActivity.class));
                break;
            case R.id.go_to_login:
                // Code 100 means a plain login with no follow-up screen; onActivityResult only
                // refreshes the views for it.
                startActivityForResult(new Intent(getActivity(), LoginActivity.class), 100);
                break;
            case R.id.news_push:
                // News push and app settings open without checking login.
                startActivity(new Intent(getActivity(), NewsPushActivity.class));
                break;
            case R.id.bind_mobile:
                if (!ApplicationParams.isLogin) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 101);
                } else {
                    startActivity(new Intent(getActivity(), BindMobileActivity.class));
                }
                break;
            case R.id.user_qrcode:
                if (!ApplicationParams.isLogin) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 102);
                } else {
                    startActivity(new Intent(getActivity(), MyQRCodeActivity.class));
                }
                break;
            case R.id.user_home:
                if (!ApplicationParams.isLogin) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 103);
                } else {
                    startActivity(new Intent(getActivity(), UserDynamicActivity.class));
                }
                break;
            case R.id.my_company:
                if (!ApplicationParams.isLogin) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 111);
                } else {
                    startActivity(new Intent(getActivity(), MyYellowCompanyActivity.class));
                }
                break;
            case R.id.my_publish:
                if (!ApplicationParams.isLogin) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 112);
                } else {
                    startActivity(new Intent(getActivity(), MyPublishActivity.class));
                }
                break;
            case R.id.user_favorite:
                if (!ApplicationParams.isLogin) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 104);
                } else {
                    startActivity(new Intent(getActivity(), MyCollectActivity.class));
                }
                break;
            case R.id.user_resume:
                if (!ApplicationParams.isLogin) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 105);
                } else {
                    startActivity(new Intent(getActivity(), UpdateResumeActivity.class));
                }

                break;
            case R.id.my_shop_car:
                if (!ApplicationParams.isLogin) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 108);
                } else {
                    startActivity(new Intent(getActivity(), MyShopCarActivity.class));
                }

                break;
            case R.id.my_shop_order:
                if (!ApplicationParams.isLogin) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 109);
                } else {
                    startActivity(new Intent(getActivity(), MyOrderV4Activity.class));
                }

                break;
            case R.id.modify_password:
                if (!ApplicationParams.isLogin) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 106);
                } else {
                    startActivity(new Intent(getActivity(), ModifyPasswordActivity.class));
                }

                break;
            case R.id.member_service:
                if (!ApplicationParams.isLogin) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 110);
                } else {
                    startActivity(new Intent(getActivity(), MemberServiceActivity.class));
                }

                break;
            case R.id.account_message:

                if (!ApplicationParams.isLogin) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 107);
                } else {
                    startActivity(new Intent(getActivity(), AccountInformationActivity.class));
                }
                break;
            case R.id.app_settings:
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
            default:
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed login does nothing, so the user stays on this screen, still logged
        // out.
        if (resultCode == Activity.RESULT_OK) {
            // The views are refreshed before any follow-up screen starts, so the member center
            // already shows the logged-in state when the user comes back.
            refreshLoginStatus();
            // A single Intent is built per result, and only the matching case gives it a target
            // class before starting it.
            Intent i = new Intent();
            switch (requestCode) {
                case 100:
                    break;
                case 101:
                    i.setClass(context, BindMobileActivity.class);
                    startActivity(i);
                    break;
                case 102:
                    i.setClass(context, MyQRCodeActivity.class);
                    startActivity(i);
                    break;
                case 103:
                    i.setClass(context, UserDynamicActivity.class);
                    startActivity(i);
                    break;
                case 104:
                    i.setClass(context, MyCollectActivity.class);
                    startActivity(i);
                    break;

                case 105:
                    i.setClass(context, UpdateResumeActivity.class);
                    startActivity(i);
                    break;
                case 106:
                    i.setClass(context, ModifyPasswordActivity.class);
                    // The password screen is skipped after an SSO login, which keeps it consistent
                    // with the hidden change-password entry.
                    if (!ApplicationParams.isSsoLogin) {
                        startActivity(i);
                    }
                    break;
                case 107:
                    i.setClass(context, AccountInformationActivity.class);
                    startActivity(i);
                    break;
                case 108:
                    i.setClass(context, MyShopCarActivity.class);
                    startActivity(i);
                    break;
                case 109:
                    i.setClass(context, MyOrderV4Activity.class);
                    startActivity(i);
                    break;
                case 110:
                    i.setClass(context, MemberServiceActivity.class);
                    startActivity(i);
                    break;
                case 111:
                    i.setClass(context, MyYellowCompanyActivity.class);
                    startActivity(i);
                    break;
                case 112:
                    i.setClass(context, MyPublishActivity.class);
                    startActivity(i);
                    break;
                default:
                    break;

            }
        }
    }
}
