/*
 * Sets up a fragment screen in a fixed order. onAttach stores the host activity, and onCreateView
 * inflates getLayoutID and binds the views. onViewCreated then makes and attaches the presenter,
 * runs initView and finally calls onReady. onReady and onShown both reapply the status bar through
 * initImmersionBar, and BaseLazyFragment overrides them to also load data the first time the
 * fragment is visible. The title-bar helpers look up fixed view IDs in mRootView, so they work
 * only after onCreateView and only with layouts that contain those views. One loading dialog is
 * reused and is closed when the view is destroyed.
 */
package com.melratia.www.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;
import com.melratia.www.R;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.base.vp.base.IView;
import com.melratia.www.base.widget.LoadingDialog;
import com.melratia.www.utils.T;
import com.melratia.www.utils.Utils;

import butterknife.ButterKnife;

/**
 * Base of the fragments that load at once: inflates the layout, binds the views, attaches the
 * presenter, then calls initView and initImmersionBar.
 */
public abstract class BaseFragment<P extends IPresenter, V extends IView> extends Fragment implements IView {

    protected View mRootView;
    protected Activity mActivity;
    protected ImmersionBar mImmersionBar;

    private P mPresenter;
    private LoadingDialog mLoadingDialog;

    protected abstract int getLayoutID();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract P createPresenter();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the context is not an Activity; mActivity later
        // serves the presenter, the dialog and the back button.
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(getLayoutID(), container, false);
        ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is made here, after the views exist; a null presenter is allowed and skips
        // attaching.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attach(mActivity);
            // From here on the presenter receives this fragment's lifecycle events.
            getLifecycle().addObserver(mPresenter);
        }
        // initView runs after the presenter is attached, so it can use getPresenter.
        initView(savedInstanceState);
        onReady();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only for show and hide transactions, not for the first display, which onReady
        // covers.
        if (!hidden) {
            onShown();
        }
    }

    /**
     * The views are made and the presenter attached.
     */
    protected void onReady() {
        initImmersionBar();
    }

    /**
     * Shown again after being hidden.
     */
    protected void onShown() {
        initImmersionBar();
    }

    /**
     * Subclasses call super first, then configure mImmersionBar and call init().
     */
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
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
        // Made on first use and reused by later calls.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mActivity);
        }
        // Null or empty text falls back to the default loading message.
        mLoadingDialog.msg(TextUtils.isEmpty(msg) ? "加载中..." : msg).show();
    }

    @Override
    public void dismiss() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Needs a view with ID c_title in the layout; without it findViewById returns null and setText
     * throws.
     */
    public void setTopTitle(String title) {
        ((TextView) mRootView.findViewById(R.id.c_title)).setText(title);
    }

    /**
     * Shows the back button of the title bar; a tap closes the hosting screen.
     */
    public void backClick() {
        backClick(false);
    }

    public void backClick(boolean white) {
        ImageView back = mRootView.findViewById(R.id.c_back);
        back.setImageResource(white ? R.drawable.c_title_back_white : R.drawable.c_title_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole host activity, not just this fragment.
                mActivity.finish();
            }
        });
    }

    /**
     * Text button at the right of the title bar; a null text hides it.
     */
    public void setTopRight(String text, View.OnClickListener listener) {
        TextView right = mRootView.findViewById(R.id.c_right);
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
        ImageView imageView = mRootView.findViewById(R.id.c_right_image);
        // Both 0 and -1 count as no image.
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
    public void onDestroyView() {
        // Closes the dialog before the view is torn down so it does not stay on screen afterwards.
        dismiss();
        super.onDestroyView();
    }
}
