/*
 * Hosts a bottom tab bar that swaps a home, an order-list and a seller-center fragment into one
 * frame, and opens the shopping cart as a separate activity. Every tab but home requires
 * ApplicationParams.isLogin; without it, a login activity starts with a tab-specific request code
 * and the bar silently returns to the previous tab. On a successful result, onActivityResult
 * re-selects that tab. bottombarCheckId ties these flows together as the tab whose content the
 * frame currently shows. The title-bar text menu opens the chat MainActivity behind the same login
 * gate.
 */
package com.melratia.www.activity.jph;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.activity.LoginActivity;
import com.melratia.www.activity.MyShopCarActivity;
import com.melratia.www.activity.jianxin.chatuidemo.ui.MainActivity;
import com.melratia.www.adapter.jph.BuyerOrderListAdapter;
import com.melratia.www.fragment.jph.BuyerOrdersPagerListFragment;
import com.melratia.www.fragment.jph.JPHHomeFragment;
import com.melratia.www.fragment.jph.MyOrderListFragment;
import com.melratia.www.fragment.jph.SellerCenterFragment;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.DIYAcitonBarActivity;

/**
 * The activity is its own listener for the tab bar, the title menus and the order-list callbacks,
 * so all navigation is handled in this class.
 */
public class BuildingProductsNewActivity extends DIYAcitonBarActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, BuyerOrderListAdapter.OrderRefreshListener, BuyerOrdersPagerListFragment.OnFragmentInteractionListener {

    //登录后进入聊天页面的请求码
    public static final int REQUEST_CODE_JX_LOGIN = 203;

    //底部 RadioGroup
    public RadioGroup bottombar;//底部菜单
    public RadioButton radioButton1;//底部首页按钮
    public RadioButton radioButton2;//底部购物车按钮
    public RadioButton radioButton3;//底部我的订单按钮
    public RadioButton radioButton4;//底部卖家中心按钮

    //标题栏
    private TextView title_name;//标题文字
    private TextView title_menu;//标题右上角文字菜单
    private ImageView title_menu_icon;//标题右上角图片菜单
    private TextView title_text;//标题右上角 Text 菜单

    //startActivityForResult 的请求码
    public final int TAB_MENU_2 = 12;
    /**
     * Each login request code names the tab that was tapped, so onActivityResult can reopen that
     * tab once login succeeds.
     */
    public final int TAB_MENU_3 = 13;
    public final int TAB_MENU_4 = 14;
    /**
     * GO_SHOPCAR has no case of its own in onActivityResult and falls into the default branch
     * there.
     */
    public final int GO_SHOPCAR = 15;

    /**
     * 上一次点击的底部按钮id
     */
    private int bottombarCheckId;

    /**
     * JPHHomeFragment 对象
     */
    private JPHHomeFragment jphHomeFragment;

    /**
     * MyOrderListFragment 对象
     */
    private MyOrderListFragment myOrderListFragment;

    /**
     * SellerCenterFragment 对象
     */
    private SellerCenterFragment sellerCenterFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_building_products_new);
        title_name = (TextView) findViewById(R.id.title_name);
        title_menu = (TextView) findViewById(R.id.title_menu);
        title_menu_icon = (ImageView) findViewById(R.id.title_menu_icon);
        title_text = (TextView) findViewById(R.id.title_menu_text);


        // The icon menu is hidden and the text menu shown, so the title_menu_text case in onClick
        // is the visible right-hand action.
        title_menu_icon.setVisibility(View.GONE);
        title_text.setVisibility(View.VISIBLE);
        title_name.setText("建品汇");
        //底部初始化
        bottombar = (RadioGroup) findViewById(R.id.bottombar_container);
        radioButton1 = (RadioButton) findViewById(R.id.tab_menu_1);
        radioButton2 = (RadioButton) findViewById(R.id.tab_menu_2);
        radioButton3 = (RadioButton) findViewById(R.id.tab_menu_3);
        radioButton4 = (RadioButton) findViewById(R.id.tab_menu_4);

        //底部默认显示首页
        setCurrentItem(R.id.tab_menu_1);

        // The listener is attached only after the initial setCurrentItem, so showing the home tab
        // at start does not pass through onCheckedChanged.
        bottombar.setOnCheckedChangeListener(this);
        title_menu.setOnClickListener(this);
        title_menu_icon.setOnClickListener(this);
        title_text.setOnClickListener(this);
    }

    /**
     * 设置底部按钮是否可用
     *
     * @param flag 是否可用
     */
    private void setButtonEnable(boolean flag) {
        radioButton1.setEnabled(flag);
        radioButton2.setEnabled(flag);
        radioButton3.setEnabled(flag);
        radioButton4.setEnabled(flag);
    }

    /**
     * 根据id选择Fragment并显示
     *
     * @param checkedId 选中的底部按钮id
     */
    private void setCurrentItem(int checkedId) {
        // The home, order and seller fragments are created once and cached in fields, so switching
        // back reuses the same instance.
        Fragment fragment = null;
        //判断选择的Fragment
        switch (checkedId) {
            case R.id.tab_menu_1:
                if (jphHomeFragment == null) {
                    jphHomeFragment = new JPHHomeFragment();
                }
                fragment = jphHomeFragment;
                //记录此次选中的按钮id
                bottombarCheckId = checkedId;
                title_name.setText("建品汇");
                // commitAllowingStateLoss lets the swap proceed even if the activity state has
                // already been saved, at the cost of the transaction possibly being lost on
                // restore.
                getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commitAllowingStateLoss();
                break;
            case R.id.tab_menu_2:
                // The cart never goes into the frame, so bottombarCheckId is not updated and still
                // names the tab that is shown.
                if (ApplicationParams.isLogin) {
                    startActivityForResult(new Intent(this, MyShopCarActivity.class), GO_SHOPCAR);
                    setButtonEnable(true);
                    // The listener is still attached here, so if the previous tab differs, check
                    // fires onCheckedChanged. For example, with home shown, tapping the cart runs
                    // check(tab_menu_1), which re-runs the tab_menu_1 branch and replaces the
                    // frame with the same cached fragment.
                    bottombar.check(bottombarCheckId);
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), TAB_MENU_2);
                    setButtonEnable(true);
                    restoreCheckedTab();
                }

                break;
            case R.id.tab_menu_3:
                if (ApplicationParams.isLogin) {

                    title_name.setText("我的订单");

                    if (myOrderListFragment == null) {
                        myOrderListFragment = new MyOrderListFragment();
                    }
                    fragment = myOrderListFragment;
                    //记录此次选中的按钮id
                    bottombarCheckId = checkedId;

                    getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commitAllowingStateLoss();
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), TAB_MENU_3);
                    restoreCheckedTab();
                }

                break;
            case R.id.tab_menu_4:

                if (ApplicationParams.isLogin) {
                    title_name.setText("卖家中心");
                    if (sellerCenterFragment == null) {
                        sellerCenterFragment = SellerCenterFragment.newInstance();
                    }
                    fragment = sellerCenterFragment;
                    //记录此次选中的按钮id
                    bottombarCheckId = checkedId;
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commitAllowingStateLoss();
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), TAB_MENU_4);
                    restoreCheckedTab();
                }

                break;
        }
        // This re-enables the buttons that onCheckedChanged disabled, and it runs for any id,
        // including ids that match no case.
        setButtonEnable(true);


    }

    /**
     * 不触发切换事件地把底部按钮恢复为当前页面的按钮
     */
    private void restoreCheckedTab() {
        // Detaching the listener keeps check from calling setCurrentItem again for the restored
        // tab.
        bottombar.setOnCheckedChangeListener(null);
        bottombar.check(bottombarCheckId);
        bottombar.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_menu:
                //进入店铺页面
                startActivity(new Intent(this, StoreHomepageActivity.class));
                break;
            case R.id.title_menu_text:
                // The chat screen is gated on login; the REQUEST_CODE_JX_LOGIN result opens it
                // after a successful login.
                if (!ApplicationParams.isLogin) {
                    startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_CODE_JX_LOGIN);
                } else {
                    startActivity(new Intent(this, MainActivity.class));
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, and the bar has already been put back on the
        // previous tab.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case TAB_MENU_2:
                    // setCurrentItem is called directly because the cart tab is never left
                    // checked. Now that the user is logged in, the call opens the cart activity.
                    setCurrentItem(R.id.tab_menu_2);
                    break;
                case TAB_MENU_3:
                    // check goes through onCheckedChanged, which shows the orders fragment and
                    // records tab_menu_3 as the current tab.
                    bottombar.check(R.id.tab_menu_3);
                    break;
                case TAB_MENU_4:
                    bottombar.check(R.id.tab_menu_4);
                    break;
                case REQUEST_CODE_JX_LOGIN:
                    startActivity(new Intent(this, MainActivity.class));
                    break;
                default:
                    // This is reached for GO_SHOPCAR and any other OK result. It installs a fresh
                    // order list, which replaces the cached one, and leaves bottombarCheckId and
                    // the checked button unchanged.
                    myOrderListFragment = new MyOrderListFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame, myOrderListFragment).commitAllowingStateLoss();
                    break;
            }
        }
        // super is called for every result so that FragmentActivity can still deliver results
        // requested by fragments.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        try {
            //切换期间禁用底部按钮
            setButtonEnable(false);
            setCurrentItem(checkedId);
        } catch (Exception e) {
            // Any exception thrown during a switch is printed and swallowed, so a tab change never
            // reaches the caller as an error.
            e.printStackTrace();
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onFragmentInteraction(int position) {
        // The position is ignored, and the orders are always reloaded from 0. This requires
        // myOrderListFragment to have been created earlier by the tab_menu_3 branch or by the
        // default result branch.
        myOrderListFragment.ReLoadData(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
