/*
 * Wraps a BottomSheetDialog whose content is a vertical RecyclerView list, built once in the
 * constructor from a fixed layout. Callers can pass a CallBack to setData, which wraps it in a
 * BaseAdapter using the item layout, or supply their own adapter through setAdapter. Both return
 * this, so calls chain before show. The dialog, the list and the activity are held for the
 * helper's lifetime, and dismiss and addDismissListener act on that same dialog.
 */
package com.melratia.www.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melratia.www.R;
import com.melratia.www.base.adapter.BaseAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class BottomHelper {

    public static BottomHelper newInstance(Activity activity) {
        return new BottomHelper(activity);
    }

    private Activity mActivity;
    private BottomSheetDialog mBottomSheetDialog;
    private RecyclerView mRecyclerView;

    /**
     * Replaces any dismiss listener already on the dialog, because setOnDismissListener keeps only
     * one.
     */
    public void addDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        mBottomSheetDialog.setOnDismissListener(onDismissListener);
    }

    public BottomHelper(Activity activity) {
        mActivity = activity;
        mBottomSheetDialog = new BottomSheetDialog(mActivity);
        mBottomSheetDialog.setContentView(R.layout.bottom_helper);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.setCanceledOnTouchOutside(true);
        // The list is found through the dialog's delegate after setContentView, so the layout must
        // contain bottom_helper_rv, and the cast requires that view to be a RecyclerView.
        View view = mBottomSheetDialog.getDelegate().findViewById(R.id.bottom_helper_rv);
        mRecyclerView = (RecyclerView) view;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
    }

    //设置无Item效果的rv数据
    public BottomHelper setData(final CallBack callBack) {
        // A null callback leaves the current adapter unchanged and still returns this, so chaining
        // keeps working.
        if (callBack == null) return this;
        mRecyclerView.setAdapter(new BaseAdapter() {
            @Override
            public void onBindView(BaseViewHolder holder, int position) {
                callBack.bindView(holder, position);
            }

            @Override
            public void onItemClick(View view, int position) {
                callBack.itemClick(position);
            }

            @Override
            public int getItemCount() {
                // The count is read from the callback each time the list asks, so it follows
                // whatever size the callback reports at that moment.
                return callBack.getSize();
            }

            @Override
            public boolean clickable() {
                // Every row is clickable, so each tap reaches itemClick with that row's position.
                return true;
            }

            @Override
            public int getLayoutID(int viewType) {
                return R.layout.item_bottom_helper;
            }
        });
        return this;
    }

    public BottomHelper setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
        return this;
    }

    public void show() {
        mBottomSheetDialog.show();
    }

    public void dismiss() {
        mBottomSheetDialog.dismiss();
    }

    public static interface CallBack {
        public void bindView(BaseViewHolder holder, int position); //设置RV的显示内容

        public void itemClick(int position); //RV点击回调

        public int getSize(); //RV的数据大小

    }

}
