/*
 * Hosts four tab fragments in a pager that cannot be swiped, switched by a bottom navigation bar,
 * and re-checks access on every resume. initView builds the fragment list before wiring the nav
 * bar and pager, because the adapter and the offscreen limit both read that list. onResume
 * compares the stored end time with the clock. An expired term shows a blocking dialog that opens
 * ZhuLianOrderActivity and closes this screen; otherwise the profile is fetched, and a blocking
 * fill-in dialog appears if a required field is blank. Nav selection moves the pager, and page
 * changes move the nav highlight, so the two stay in step.
 */
package com.melratia.www.ui.zhulian;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.base.widget.NoScrollViewPager;
import com.melratia.www.bean.zhulian.ZhuLianUserInfoBean;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.im.jianxin.JianXinFragment;
import com.melratia.www.ui.main.MainActivity;
import com.melratia.www.utils.OkHttp;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.gyf.immersionbar.ImmersionBar;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import java.util.ArrayList;
import java.util.List;

public class ZhuLianMainActivity extends BaseActivity {
    @BindView(R.id.bottom_nav)
    BottomNavigationViewEx mNavigationViewEx;
    @BindView(R.id.main_vp)
    NoScrollViewPager mViewPager;
    /**
     * Pages in fixed order, and the indexes must match the positions in the nav listener: 0
     * ZhuLianFragment, 1 JianXinFragment, 2 RenMaiQuanFragment, 3 MyMelraTiaFragment.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Last position the nav listener pushed to the pager. It starts at -1, so the first selection
     * always moves the pager.
     */
    private int previousPosition = -1;

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.act_zhulian_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .init();
        initFragment();
        initNav();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from renewal or profile editing checks again, and a
        // valid term sends a new profile request each time.
        checkVIPTimeOut();
    }

    @Override
    public boolean bindImmersionBar() {
        return false;
    }

    private void checkVIPTimeOut() {
        try {
            long now = System.currentTimeMillis();
            // The stored end time is in seconds and is scaled to milliseconds to match
            // currentTimeMillis: "1700000000" becomes 1700000000000. A null or non-numeric value
            // throws and lands in the catch below.
            long end = Long.valueOf(UserInfo.getZhuLianEndTime(this)) * 1000;

            // Only a strictly earlier end counts as expired, so end equal to now still passes.
            if (end < now) {
                // The dialog has only the renewal button and ignores back presses and outside
                // touches, so the only way out is renewal, which also finishes this activity.
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setMessage("你的筑脸服务已到期！")
                        .setPositiveButton("去续费", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                startActivity(new Intent(ZhuLianMainActivity.this, ZhuLianOrderActivity.class));
                                finish();
                            }
                        })
                        .setCancelable(false)
                        .create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                checkUserInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
            //时间错误
            checkUserInfo();
        }
    }

    /**
     * 返回时间差值为天数
     */
    public static int getLeftDays(long now, long end) {
        // Milliseconds per day, 86,400,000, which fits in an int. Integer division truncates
        // toward zero: an end 36 hours after now gives 1, and an end 12 hours before now gives 0,
        // not -1.
        long c = 1000 * 60 * 60 * 24;
        return (int) ((end - now) / c);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initFragment() {
        mFragments.add(ZhuLianFragment.newInstance());
        mFragments.add(JianXinFragment.newInstance());
        mFragments.add(RenMaiQuanFragment.newInstance());
        mFragments.add(MyMelraTiaFragment.newInstance("", ""));
    }

    private void initNav() {
        mNavigationViewEx.enableAnimation(false);
        mNavigationViewEx.enableShiftingMode(false);
        mNavigationViewEx.enableItemShiftingMode(false);
        mNavigationViewEx.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Any id not matched below, including the first tab's, falls back to position 0.
                int position = 0;
                switch (menuItem.getItemId()) {
                    case R.id.i_my_build_face:
                        position = 3;
                        break;
                    case R.id.i_renmai:
                        position = 2;
                        break;
                    case R.id.i_xiaoxi:
                        position = 1;
                        break;
                }
                // Reselecting the tab already shown skips the pager call.
                if (previousPosition != position) {
                    // Passing false switches the page at once, without a scroll animation.
                    mViewPager.setCurrentItem(position, false);
                    previousPosition = position;
                }
                return true;
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the nav highlight in line when the page changes from code, such as the
                // starting page taken from the intent.
                mNavigationViewEx.setCurrentItem(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mViewPager.setAdapter(new MainActivity.VpAdapter(getSupportFragmentManager(), mFragments));
        // Keeps all four fragments alive, so switching tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        // Starting tab comes from the "position" extra and defaults to 0, the first fragment.
        mViewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    /**
     * Fetches the profile and requires a non-empty cover, nickname, signature and tags, and a
     * non-null category. Any gap shows the fill-in dialog, and an error callback shows nothing.
     */
    private void checkUserInfo() {
        OkHttp.post(this, "http://app.zl-service.example/api/zl/getzhulian")
                .build()
                .queue(new NormalCallBack2<ZhuLianUserInfoBean>() {
                    @Override
                    public void success(ZhuLianUserInfoBean infoBean) {
                        if (TextUtils.isEmpty(infoBean.getCover())
                                || TextUtils.isEmpty(infoBean.getNickname())
                                || infoBean.getCategory() == null
                                || TextUtils.isEmpty(infoBean.getSignature())
                                || TextUtils.isEmpty(infoBean.getTags())
                        ) {
                            //个人信息不完善
                            showFillUserInfoDialog();
                            return;
                        }
                    }

                    @Override
                    public void error(String mes) {
                    }
                });

    }

    /**
     * Only the buttons close this dialog. Filling in opens ZhuLianUserInfoActivity and keeps this
     * screen, so the check runs again on return through onResume. Cancel finishes this screen.
     */
    private void showFillUserInfoDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage("个人信息不完善,需完善后浏览")
                .setPositiveButton("去完善", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startActivity(new Intent(ZhuLianMainActivity.this, ZhuLianUserInfoActivity.class));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setCancelable(false)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


}
