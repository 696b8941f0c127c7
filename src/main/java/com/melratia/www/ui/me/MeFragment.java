/*
 * Shows the "me" tab with the user's name, avatar, invite code, tags, points and membership
 * expiry, plus entries that open account-related screens. Content is refreshed in onResume rather
 * than initView, so returning from login, profile or other screens redraws it. Logged-out users
 * see a sign-up prompt, with the tags, points row and expiry label hidden. click() handles every
 * entry and, when no user is logged in, shows the login dialog for any entry other than feedback,
 * settings and the header. Points are fetched from the server on each resume, while profile fields
 * come from UserInfo.
 */
package com.melratia.www.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melratia.www.R;
import com.melratia.www.base.BaseFragment;
import com.melratia.www.base.adapter.BaseAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.login.LoginActivity;
import com.melratia.www.ui.main.MainActivity;
import com.melratia.www.ui.mycom.MyComActivity;
import com.melratia.www.ui.webview.WebViewActivity;
import com.melratia.www.ui.zhulian.ZhuLianMainActivity;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.Utils;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import org.json.JSONObject;

public class MeFragment extends BaseFragment<MePresenter, MeView> implements MeView {


    @BindView(R.id.me_head)
    RelativeLayout head;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.name)
    TextView usename;
    @BindView(R.id.rl1)
    RelativeLayout huiyuan;
    @BindView(R.id.rl2)
    RelativeLayout guanzhu;
    @BindView(R.id.rl3)
    RelativeLayout jianli;
    @BindView(R.id.rl4)
    RelativeLayout qiye;
    @BindView(R.id.rl5)
    RelativeLayout yaoqing;
    @BindView(R.id.rl6)
    RelativeLayout yaoqingcode;
    @BindView(R.id.rl7)
    RelativeLayout yijian;
    @BindView(R.id.rl8)
    RelativeLayout set;
    @BindView(R.id.rl9)
    RelativeLayout buyHistory;
    @BindView(R.id.code_invite)
    TextView code_invite;
    @BindView(R.id.me_tag)
    RecyclerView tags;
    @BindView(R.id.me_jifen)
    TextView jifen;
    @BindView(R.id.me_money)
    TextView money;
    @BindView(R.id.me_jifen_layout)
    LinearLayout jifenLayout;
    @BindView(R.id.timeout)
    TextView timeout;

    public static MeFragment newInstance() {
        Bundle args = new Bundle();
        MeFragment fragment = new MeFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_me;
    }

    /**
     * Left empty because all view state depends on login and is set in onResume.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    /**
     * Reads the comma-separated tags from the stored user info and shows each one as an item in a
     * flow layout, so "Java,Android" gives two items. An empty or missing value hides the list.
     */
    private void loadTags() {
        String tagsss = UserInfo.getUserInfo(getActivity()).getTags();
        if (TextUtils.isEmpty(tagsss)) {
            tags.setVisibility(View.GONE);
            return;
        }
        tags.setVisibility(View.VISIBLE);
        final String[] result = tagsss.split(",");
        FlowLayoutManager manager = new FlowLayoutManager();
        // Auto-measure lets the RecyclerView size itself to the wrapped rows.
        manager.setAutoMeasureEnabled(true);
        tags.setLayoutManager(manager);
        tags.setAdapter(new BaseAdapter() {
            @Override
            public int getItemCount() {
                return result.length;
            }

            @Override
            public int getLayoutID(int viewType) {
                return R.layout.item_tag;
            }

            @Override
            public void onBindView(BaseViewHolder holder, final int position) {
                holder.setText(R.id.tag, result[position]);
            }

            @Override
            public boolean clickable() {
                return false;
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!UserInfo.isLogined(getActivity())) {
            usename.setText("注册或登录");
            tags.setVisibility(View.GONE);
            jifenLayout.setVisibility(View.GONE);
            timeout.setVisibility(View.GONE);
        } else {
            jifenLayout.setVisibility(View.VISIBLE);
            // The visibility set here is overridden by loadTags when the user has no tags, so
            // loadTags must run after this line.
            tags.setVisibility(View.VISIBLE);
            // Runs asynchronously: the points text updates when the response arrives, after the
            // other fields are filled.
            loadAccount();
            usename.setText(UserInfo.getUserInfo(getActivity()).getNickname());
            code_invite.setText(UserInfo.getUserInfo(getActivity()).getInvitecode());
            Utils.loaduserIcon(getActivity(), UserInfo.getUserInfo(getActivity()).getFace(), icon);
            loadTags();
            checkVipTimeOut();
        }
    }

    /**
     * The stored end time is in seconds and is scaled to milliseconds, so 1,700,000,000 becomes
     * 1,700,000,000,000 before being compared with the clock. A time already past shows 已过期. From
     * 0 to 7 days left, a red countdown is shown, with 0 shown as 今天到期. More than 7 days left
     * hides the label. A non-numeric value throws from Long.valueOf and is caught, leaving the
     * label as it was.
     */
    private void checkVipTimeOut() {
        try {
            if (TextUtils.isEmpty(UserInfo.getZhuLianEndTime(getActivity()))) {
                timeout.setVisibility(View.GONE);
            } else {
                long current = System.currentTimeMillis();
                long endTime = Long.valueOf(UserInfo.getZhuLianEndTime(getActivity())) * 1000;
                if (endTime < current) {
                    timeout.setVisibility(View.VISIBLE);
                    timeout.setText("已过期");
                    timeout.setTextColor(getResources().getColor(R.color.ff3b30));
                } else {
                    timeout.setVisibility(View.VISIBLE);
                    int days = ZhuLianMainActivity.getLeftDays(current, endTime);
                    if (days <= 7) {
                        if (days == 0) {
                            timeout.setText("今天到期");
                            timeout.setTextColor(getResources().getColor(R.color.ff3b30));
                        } else {
                            timeout.setText(days + "天后到期");
                            timeout.setTextColor(getResources().getColor(R.color.ff3b30));
                        }
                    } else {
                        timeout.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts without parameters and shows the "point" field of the JSON reply in the money view
     * with the 分 suffix. A reply that is not valid JSON is ignored, and optString gives an empty
     * string when the field is absent.
     */
    private void loadAccount() {
        OkHttp.post(getActivity(), "http://app.example/api/point/getaccount")
                .build()
                .queue(new NormalCallBack2<String>() {
                    @Override
                    public void error(String err) {
                        toast("积分获取失败");
                    }

                    @Override
                    public void success(String s) {
                        try {
                            money.setText(new JSONObject(s).optString("point") + "分");
                        } catch (Exception e) {

                        }
                    }
                });
    }

    @OnClick({R.id.me_head, R.id.rl1,
            R.id.rl2,
            R.id.rl3,
            R.id.rl4,
            R.id.rl5,
            R.id.rl6,
            R.id.rl7,
            R.id.rl8,
            R.id.me_money,
            R.id.me_jifen,
            R.id.rl9
    })
    public void click(View view) {
        // While logged out, only ids accepted by canPassWithoutLogin reach the switch; any other
        // entry shows the login dialog and stops.
        int id = view.getId();
        //免登录页
        if (!canPassWithoutLogin(id) && !UserInfo.isLogined(getActivity())) {
            MainActivity.loginDialog(getActivity(), false);
            return;
        }

        switch (id) {
            case R.id.me_jifen:
                //积分兑换
                WebViewActivity.startSelf(getActivity(), UserInfo.getCommonUrl(getActivity()).getPoints_home_url(), "积分兑换", "");
                break;
            case R.id.me_money:
                startActivity(new Intent(getActivity(), JiFenActivity.class));
                break;
            case R.id.me_head:
                // The header passes the gate above, so login is checked again here. Logged-in
                // users open their profile; others go to the login screen and the host activity is
                // finished.
                if (UserInfo.isLogined(getActivity())) {//资料
                    startActivity(new Intent(getActivity(), UserInfoActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                }
                break;
            case R.id.rl1:
                //会员
                startActivity(new Intent(getActivity(), VIPActivity.class));
                break;
            case R.id.rl2:
                //关注
                startActivity(new Intent(getActivity(), GuanZhuShouCangActivity.class));
                break;
            case R.id.rl9:
                //购买历史
                startActivity(new Intent(getActivity(), BuyHistoryActivity.class));
                break;
            case R.id.rl3:
                //简历
                startActivity(new Intent(getActivity(), MyJianLiActivity.class));
                break;
            case R.id.rl4:
                //企业
                startActivity(new Intent(getActivity(), MyComActivity.class));
                break;
            case R.id.rl5:
                //邀请
                startActivity(new Intent(getActivity(), MyInvicationActivity.class));
                break;
            case R.id.rl6:
                //补天码
                startActivity(new Intent(getActivity(), BuTianCodeActivity.class));
                break;
            case R.id.rl7:
                //意见
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;
            case R.id.rl8:
                //设置
                startActivity(new Intent(getActivity(), SetActivity.class));
                break;
        }
    }

    @Override
    protected MePresenter createPresenter() {
        return new MePresenter(this);
    }

    /**
     * Feedback, settings and the header stay reachable without login.
     */
    private boolean canPassWithoutLogin(int id) {
        return id == R.id.rl7 || id == R.id.rl8 || id == R.id.me_head;
    }
}
