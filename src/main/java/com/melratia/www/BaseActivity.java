package com.melratia.www;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.melratia.www.base.CoreBaseActivity;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.base.vp.base.IView;
import com.melratia.www.base.widget.LoadingDialog;
import com.melratia.www.utils.T;
import com.melratia.www.utils.Utils;

import butterknife.ButterKnife;

/**
 * Base of the current version's screens: sets the layout, binds the views, attaches the presenter
 * and drives the shared title bar (layout common_title).
 */
public abstract class BaseActivity<P extends IPresenter, V extends IView> extends CoreBaseActivity implements IView {

    private P mPresenter;
    private LoadingDialog mLoadingDialog;

    protected abstract int getLayoutID();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract P createPresenter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutID());
        ButterKnife.bind(this);
        if (bindImmersionBar()) {
            ImmersionBar.with(this).titleBar(findViewById(R.id.c_header_bg)).keyboardEnable(keyBoardEnable()).init();
        }
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attach(this);
            getLifecycle().addObserver(mPresenter);
        }
        initView(savedInstanceState);
    }

    /**
     * Screens that lay out their own status bar return false.
     */
    public boolean bindImmersionBar() {
        return true;
    }

    public boolean keyBoardEnable() {
        return false;
    }

    public void setImmersionBar(View titleBar) {
        ImmersionBar.with(this).titleBar(titleBar).keyboardEnable(keyBoardEnable()).init();
    }

    public P getPresenter() {
        return mPresenter;
    }

    public void toast(String msg) {
        T.msg(msg);
    }

    @Override
    public void loading() {
        loading(null);
    }

    @Override
    public void loading(String msg) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.msg(TextUtils.isEmpty(msg) ? "加载中..." : msg).show();
    }

    @Override
    public void dismiss() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    public void setTopTitle(String title) {
        TextView titleView = findViewById(R.id.c_title);
        titleView.setText(title);
    }

    /**
     * Shows the back button of the title bar; a tap closes the screen.
     */
    public void backClick() {
        backClick(R.drawable.c_title_back);
    }

    /**
     * Back button in white, for the dark title bars.
     */
    public void backClick(boolean white) {
        backClick(white ? R.drawable.c_title_back_white : R.drawable.c_title_back);
    }

    public void backClick(int drawableRes) {
        ImageView back = findViewById(R.id.c_back);
        back.setImageResource(drawableRes);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Text button at the right of the title bar; a null text hides it.
     */
    public void setTopRight(String text, View.OnClickListener listener) {
        TextView right = findViewById(R.id.c_right);
        if (text == null) {
            right.setVisibility(View.GONE);
            right.setOnClickListener(null);
            return;
        }
        right.setVisibility(View.VISIBLE);
        right.setText(text);
        right.setOnClickListener(listener);
    }

    /**
     * Image button at the right of the title bar; 0 or -1 hides it.
     */
    public void setTopRightImage(int drawableRes, View.OnClickListener listener) {
        setImageButton((ImageView) findViewById(R.id.c_right_image), drawableRes, listener);
    }

    /**
     * Second image button, left of the first one.
     */
    public void setTopRightImage2(int drawableRes, View.OnClickListener listener) {
        setImageButton((ImageView) findViewById(R.id.c_right_image_2), drawableRes, listener);
    }

    private void setImageButton(ImageView imageView, int drawableRes, View.OnClickListener listener) {
        if (drawableRes == 0 || drawableRes == -1) {
            imageView.setVisibility(View.GONE);
            imageView.setOnClickListener(null);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(drawableRes);
        imageView.setOnClickListener(listener);
    }

    /**
     * Date text of a server time (seconds since 1970).
     */
    public String format(String time) {
        return Utils.dateFormat(time);
    }

    @Override
    protected void onDestroy() {
        dismiss();
        super.onDestroy();
    }
}
