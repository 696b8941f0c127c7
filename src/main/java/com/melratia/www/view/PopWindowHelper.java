/*
 * Shows a one-column drop-down list under an anchor view and reports the tapped item through a
 * callback. The popup is built once in the constructor. Each call to show copies the given list,
 * attaches a new adapter to the RecyclerView that is the popup's content, and opens it below the
 * anchor. A tap passes the item and the caller's from tag to the registered CallBack, then closes
 * the popup.
 */
package com.melratia.www.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melratia.www.R;
import com.melratia.www.base.adapter.BaseAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PopWindowHelper {

    private Activity mActivity;
    private PopupWindow mPopupWindow;
    private CallBack mCallBack;
    /**
     * Holds a copy of the last list given to show. The adapter built in show reads the method
     * parameter of the same name, which shadows this field.
     */
    private List<JobPopBean> result = new ArrayList<>();

    public static PopWindowHelper newInstance(Activity activity) {
        return new PopWindowHelper(activity);
    }

    public PopWindowHelper(Activity activity) {
        this.mActivity = activity;
        initPopWindow();
    }

    /**
     * Configures the popup once: full width, height fitted to its content, and outside touch,
     * focus and a background drawable set so a tap outside can close it.
     */
    private void initPopWindow() {
        mPopupWindow = new PopupWindow(mActivity);
        mPopupWindow.setContentView(LayoutInflater.from(mActivity).inflate(R.layout.job_popwindow, null));
        mPopupWindow.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
    }

    /**
     * Exceptions from dismiss are caught and ignored, so hide never throws.
     */
    public void hide() {
        try {
            mPopupWindow.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Any open popup is closed first, so a null list just closes it and returns. The content view
     * must be a RecyclerView or the cast below throws. The from value is never displayed; it only
     * goes back with the tapped item.
     */
    public void show(View anchor, List<JobPopBean> result, int from) {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        if (result == null) return;
        this.result.clear();
        this.result.addAll(result);
        RecyclerView recyclerView = (RecyclerView) mPopupWindow.getContentView();
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new BaseAdapter() {
            @Override
            public void onBindView(BaseViewHolder holder, int position) {
                holder.setText(R.id.job_item_title, result.get(position).getName());
                ImageView imageView = (ImageView) holder.getView(R.id.job_item_check);
                // Unchecked rows hide the icon with GONE, so a recycled row never keeps an earlier
                // row's check mark.
                if (result.get(position).isChecked()) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.mipmap.job_checked);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // Without a callback the tap still closes the popup, but the choice is lost.
                if (mCallBack != null) {
                    mCallBack.check(result.get(position), from);
                }
                mPopupWindow.dismiss();
            }

            @Override
            public int getItemCount() {
                return result.size();
            }

            @Override
            public boolean clickable() {
                return true;
            }

            @Override
            public int getLayoutID(int viewType) {
                return R.layout.job_pop_item;
            }
        });
        mPopupWindow.showAsDropDown(anchor);
    }


    public interface CallBack {
        void check(JobPopBean result, int from);
    }

    public PopWindowHelper.CallBack getCallBack() {
        return mCallBack;
    }

    public void setCallBack(PopWindowHelper.CallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * List item holding a display name, a checked flag that only drives the check mark, and an id
     * the popup never reads.
     */
    public static class JobPopBean {

        public String name, id;
        public boolean checked;

        public JobPopBean() {

        }

        public JobPopBean(String name, boolean checked, String id) {
            this.name = name;
            this.checked = checked;
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
