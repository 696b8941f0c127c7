/*
 * Hosts the messaging tab: a title bar with a plus button above a child fragment that holds the
 * recent conversation list. Each tap on the plus button builds a three-row popup anchored to the
 * button. Its rows open the add-friend screen, the group-member chooser or the QR scanner. The
 * scanner is started for a result under request code 19, and onActivityResult passes the scanned
 * text to SaoYiSao. The presenter is created here, but the view interface declares no callbacks
 * for it to call.
 */
package com.melratia.www.ui.im.jianxin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melratia.www.R;
import com.melratia.www.base.BaseLazyFragment;
import com.melratia.www.base.adapter.BaseAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.ui.im.common.AddFriendActivity;
import com.melratia.www.ui.im.tongxunlu.groupchat.ChooseUserActivity;
import com.melratia.www.utils.SaoYiSao;
import com.melratia.www.utils.Utils;
import com.jiang.android.indicatordialog.IndicatorBuilder;
import com.jiang.android.indicatordialog.IndicatorDialog;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import io.reactivex.functions.Consumer;

public class JianXinFragment extends BaseLazyFragment<JianXinPresenter, JianXinView> implements JianXinView {
    /**
     * This child lives in container2. After recreation it is looked up again rather than added a
     * second time.
     */
    private JianXiRecentFragment recentFragment;

    /**
     * The arguments bundle is empty, but it is set so the fragment has an arguments object.
     */
    public static JianXinFragment newInstance() {
        Bundle args = new Bundle();
        JianXinFragment fragment = new JianXinFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_im_jianxin;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(mRootView.findViewById(R.id.c_header_bg)).init();
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initTop();
    }

    @BindView(R.id.c_right_image)
    ImageView mRight;

    /**
     * Rebuilt on every plus-button tap, and the adapter's click handler reads this field to
     * dismiss the popup that is currently showing.
     */
    private IndicatorDialog mDialog;

    private void initTop() {
        backClick();
        setTopTitle("建信");
        setTopRight(null, null);
        mRight.setVisibility(View.VISIBLE);
        mRight.setImageResource(R.drawable.ic_add_black_24dp);
        // Taps on the plus image reach showDialog through Utils.viewClick, with the same image as
        // the popup's anchor.
        Utils.viewClick(mRight, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                showDialog(mRight);
            }
        });
    }

    @Override
    protected JianXinPresenter createPresenter() {
        return new JianXinPresenter(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // savedInstanceState is null only on first creation. After recreation the child fragment
        // manager has already restored the child, and adding it again would put a second copy in
        // container2.
        if (savedInstanceState == null) {
            recentFragment = new JianXiRecentFragment();
            getChildFragmentManager().beginTransaction().add(R.id.container2, recentFragment).commit();
        } else {
            // The restored child is found by its container id, so recentFragment points at the
            // live instance.
            recentFragment = (JianXiRecentFragment) getChildFragmentManager().findFragmentById(R.id.container2);
        }
    }

    private void showDialog(View v) {
        // The popup is 135dp wide with height -1 passed to the builder, no dimming, corner radius
        // 8 and arrow position 0.8. Its rows are laid out vertically from item_dialog.
        mDialog = new IndicatorBuilder(getActivity()).width(Utils.dp2px(getActivity(), 135)).height(-1).bgColor(getResources().getColor(R.color._4a4a4a)).dimEnabled(false).radius(8).ArrowRectage(0.8f).layoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false)).adapter(new BaseAdapter() {
            @Override
            public void onBindView(BaseViewHolder holder, int position) {
                // Row titles depend on position: 0 is add friend, 1 is create group chat, and
                // every other position (only 2, given three rows) is scan.
                if (position == 0) {
                    holder.setText(R.id.title, "添加好友");
                } else if (position == 1) {
                    holder.setText(R.id.title, "创建群聊");
                } else {
                    holder.setText(R.id.title, "扫一扫");
                }
            }

            @Override
            public boolean clickable() {
                return true;
            }

            @Override
            public int getLayoutID(int vItemType) {
                return R.layout.item_dialog;
            }

            @Override
            public int getItemCount() {
                // This count must match the three cases handled in onBindView and onItemClick.
                return 3;
            }

            @Override
            public void onItemClick(View v, int position) {
                // The popup is closed before any row starts its screen.
                mDialog.dismiss();
                if (position == 0) {
                    Intent intent = new Intent(getActivity(), AddFriendActivity.class);
                    startActivity(intent);
                } else if (position == 1) {
                    Intent intent = new Intent(getActivity(), ChooseUserActivity.class);
                    intent.putExtra("type", 549);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    // Request code 19 is the value onActivityResult checks to pick up the scan
                    // result.
                    startActivityForResult(intent, 19);
                }
            }
        }).create();
        // Touching outside the popup cancels it.
        mDialog.getDialog().setCanceledOnTouchOutside(true);
        mDialog.show(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result is handled. Canceled scans and other request codes fall through
        // with no action.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 19) {
                // The scanned text arrives in the result_string extra and goes to a new SaoYiSao
                // built for the host activity.
                String str = data.getStringExtra("result_string");
                SaoYiSao saoYiSao = new SaoYiSao(getActivity());
                saoYiSao.execute(str);
            }
        }
    }


}
