/*
 * Shows a two-column drop-down picker under an anchor: parent entries on the left (pop_1), the
 * children of the tapped parent on the right (pop_2), and an "all" row. show stores the list and
 * the two preselected ids, wires the "all" row and builds the left adapter. Tapping a parent
 * updates check_id and rebuilds the right adapter from that parent's children. Tapping a child
 * updates check_id2, reports the child's name with both ids through CallBack and closes the popup.
 * The fields check_id, check_id2 and child are shared by show and both adapters.
 */
package com.melratia.www.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melratia.www.R;
import com.melratia.www.base.adapter.BaseAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PopWindowHelper2 {

    private Activity mActivity;
    private PopupWindow mPopupWindow;
    private CallBack mCallBack;
    private List<PopBean> result = new ArrayList<>();
    private List<PopBean.ChildBean> child = new ArrayList<>();
    /**
     * check_id marks the highlighted parent and check_id2 the selected child. Both are compared
     * with equals on item ids, so every parent and child id must be non-null or binding throws.
     */
    private String check_id, check_id2;
    private boolean all_check;

    public static PopWindowHelper2 newInstance(Activity activity) {
        return new PopWindowHelper2(activity);
    }

    public PopWindowHelper2(Activity activity) {
        this.mActivity = activity;
        initPopWindow();
    }

    /**
     * Same one-time setup as the single list: full width, height fitted to content, and outside
     * touch, focus and a background drawable set so a tap outside can close it.
     */
    private void initPopWindow() {
        mPopupWindow = new PopupWindow(mActivity);
        mPopupWindow.setContentView(LayoutInflater.from(mActivity).inflate(R.layout.job_popwindow2, null));
        mPopupWindow.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
    }

    /**
     * check_id and check_id2 preselect the highlighted parent and child. A null list returns after
     * closing any open popup and leaves the stored ids and list unchanged.
     */
    public void show(View anchor, List<PopBean> result, String check_id, String check_id2) {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        if (result == null) return;
        this.result.clear();
        this.result.addAll(result);
        this.check_id = check_id;
        this.check_id2 = check_id2;

        RelativeLayout all_layout = mPopupWindow.getContentView().findViewById(R.id.all_layout);
        TextView all = mPopupWindow.getContentView().findViewById(R.id.all);
        ImageView all_icon = mPopupWindow.getContentView().findViewById(R.id.all_icon);
        // The "all" label's text color is reset to the default on every show.
        all.setTextColor(mActivity.getResources().getColor(R.color._4a4a4a));


        all_layout.setClickable(true);
        // Choosing the "all" row reports a fixed label with both ids null, then closes the popup.
        all_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.check("行业", null, null);
                }
                mPopupWindow.dismiss();
            }
        });
        initOne();
        mPopupWindow.showAsDropDown(anchor);
    }


    /**
     * Builds only the left column. The right column is filled only when a parent row is tapped, so
     * after show pop_2 keeps whatever adapter and child list it last had.
     */
    private void initOne() {
        RecyclerView one = mPopupWindow.getContentView().findViewById(R.id.pop_1);
        one.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        BaseAdapter baseAdapter = new BaseAdapter() {
            @Override
            public void onBindView(BaseViewHolder holder, int position) {
                holder.setText(R.id.all_item, result.get(position).getName()).goneView(R.id.all_icon_item);
                // The row whose id equals check_id is painted white and the rest grey. For
                // example, with parent ids "1" and "2" and check_id "2", only the second row is
                // white.
                holder.getRootView().setBackgroundColor(result.get(position).getId().equals(check_id) ? mActivity.getResources().getColor(R.color.white) : mActivity.getResources().getColor(R.color._f4f4f4));
            }

            @Override
            public void onItemClick(View view, int position) {
                // Tapping a parent only moves the highlight and swaps the right column; nothing is
                // reported yet. getChild() must not return null, because addAll throws on a null
                // collection.
                check_id = result.get(position).getId();
                notifyDataSetChanged();
                child.clear();
                child.addAll(result.get(position).getChild());
                initChild();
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
                return R.layout.item_pop_check;
            }
        };
        one.setAdapter(baseAdapter);
    }

    /**
     * A new adapter is created on each parent tap. It reads the shared child list that the
     * parent's onItemClick has just refilled.
     */
    private void initChild() {
        RecyclerView two = mPopupWindow.getContentView().findViewById(R.id.pop_2);
        two.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        BaseAdapter baseAdapter = new BaseAdapter() {
            @Override
            public void onBindView(BaseViewHolder holder, int position) {
                // The child whose id equals check_id2 gets the accent text color and a visible
                // check icon. Every other row gets the default color and a hidden icon.
                holder.setText(R.id.all_item, child.get(position).getName()).setTextColor(R.id.all_item, child.get(position).getId().equals(check_id2) ? R.color._00a9f6 : R.color._4a4a4a);
                ImageView imageView = (ImageView) holder.getView(R.id.all_icon_item);
                if (child.get(position).id.equals(check_id2)) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onItemClick(View view, int position) {
                check_id2 = child.get(position).getId();
                notifyDataSetChanged();
                if (mCallBack != null) {
                    // check_id is the last tapped or preselected parent. For example, with parent
                    // "2" tapped and child "21" chosen, the callback receives the child's name,
                    // "2" and "21".
                    mCallBack.check(child.get(position).name, check_id, check_id2);
                }
                mPopupWindow.dismiss();
            }

            @Override
            public int getItemCount() {
                return child.size();
            }

            @Override
            public boolean clickable() {
                return true;
            }

            @Override
            public int getLayoutID(int viewType) {
                return R.layout.item_pop_check;
            }
        };
        two.setAdapter(baseAdapter);
    }

    public void hide() {
        try {
            mPopupWindow.dismiss();
        } catch (Exception e) {
        }
    }


    public interface CallBack {
        void check(String value, String id, String id2);
    }

    public PopWindowHelper2.CallBack getCallBack() {
        return mCallBack;
    }

    public void setCallBack(PopWindowHelper2.CallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Parent entry for the left column. The popup reads only id, name and child; value and
     * parent_id are never read here.
     */
    public static class PopBean {

        private String id;
        private String name;
        private String value;
        private String parent_id;
        private List<ChildBean> child;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getParent_id() {
            return parent_id;
        }

        public void setParent_id(String parent_id) {
            this.parent_id = parent_id;
        }

        public List<ChildBean> getChild() {
            return child;
        }

        public void setChild(List<ChildBean> child) {
            this.child = child;
        }

        /**
         * Child entry for the right column. The popup reads only its id and name.
         */
        public static class ChildBean {

            private String id;
            private String name;
            private String value;
            private String parent_id;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getParent_id() {
                return parent_id;
            }

            public void setParent_id(String parent_id) {
                this.parent_id = parent_id;
            }
        }
    }
}
