/*
 * Presents a list of options as single-choice radio rows and returns the chosen one to the caller.
 * startSelf packs a title, an optional preselected id and the option list into the intent.
 * initView unpacks them, preselects the matching option, fills mData, and sets up the list and a
 * top-right confirm button. mChecked is shared state: the adapter draws each radio from it, a row
 * tap replaces it, and the confirm button sends it back as the "bean" extra with RESULT_OK.
 */
package com.melratia.www.ui.mycom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.adapter.BaseAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.bean.JianLiOptionBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChooseRecyclerViewActivity extends BaseActivity {
    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_recyclerview;
    }

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    private List<JianLiOptionBean> mData = new ArrayList<>();
    private String mId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("title");
        mId= getIntent().getStringExtra("id");
        List<JianLiOptionBean> data = (List<JianLiOptionBean>) getIntent().getSerializableExtra("bean");
        // With an empty or missing id nothing is preselected, so the user must tap a row before
        // confirming.
        if (!TextUtils.isEmpty(mId)) {
            add2CheckID(data);
        }
        mData.clear();
        mData.addAll(data);
        mTitle.setText(title);
        initRecyclerView();
        backClick();
        setTopTitle(title);
        setTopRight("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming with nothing selected shows a toast and keeps the screen open rather
                // than returning an empty result.
                if (mChecked == null) {
                    toast("请先选择");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("bean", mChecked);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    // Preselects a copy of the option whose id matches the one passed in.
    private void add2CheckID(List<JianLiOptionBean> data) {
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                // The first matching option wins. The copy holds only id and name, which is enough
                // because rows are matched to mChecked by id alone.
                if (data.get(i).getId().equals(mId)) {
                    mChecked = new JianLiOptionBean();
                    mChecked.setId(data.get(i).getId());
                    mChecked.setName(data.get(i).getName());
                    return;
                }
            }
        }
    }

    private JianLiOptionBean mChecked;

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(new BaseAdapter() {
            @Override
            public boolean clickable() {
                return true;
            }

            @Override
            public int getLayoutID(int type) {
                return R.layout.item_choose;
            }

            @Override
            public void onBindView(BaseViewHolder holder, int position) {
                holder.setText(R.id.title, mData.get(position).getName());
                RadioButton radioButton = (RadioButton) holder.getView(R.id.check);
                // Rows are matched by id, not by identity, so a preselected copy still checks its
                // row. For example, with id "3" and options with ids 1, 2, 3, only the third row
                // is checked. Rows that share an id would all show as checked.
                if (mChecked != null && mChecked.getId().equals(mData.get(position).getId())) {
                    radioButton.setChecked(true);
                } else {
                    radioButton.setChecked(false);
                }
            }

            @Override
            public void onItemClick(View itemView, int position) {
                super.onItemClick(itemView, position);
                // A tap stores the list element itself and rebinds every row, which unchecks the
                // previously selected radio.
                mChecked = mData.get(position);
                notifyDataSetChanged();
            }

            @Override
            public int getItemCount() {
                return mData.size();
            }
        });

    }

    /**
     * dataList is cast to Serializable, so the caller must pass a list type that implements it,
     * such as ArrayList, and its elements must serialize too. code is the request code the caller
     * later receives in onActivityResult.
     */
    public static void startSelf(Activity activity, String title, List<JianLiOptionBean> dataList, int code, String id) {
        Intent intent = new Intent(activity, ChooseRecyclerViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        intent.putExtra("bean", (Serializable) dataList);
        activity.startActivityForResult(intent, code);
    }
}
