/*
 * Presents the language-ability options from the server as a checkable list and returns the chosen
 * option names to the caller. Names passed in the "data" extra as a comma-separated string
 * pre-check the matching options once the list loads. checkedID holds option ids and is the one
 * piece of state read by row binding, item clicks and the finish button. On finishing, the names
 * of the checked ids are joined with commas and returned as the "name" extra with RESULT_OK.
 */
package com.melratia.www.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.adapter.BaseAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.bean.JianLiOptionBean;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.utils.OkHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JianLiOptionActivity extends BaseActivity {
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;

    /**
     * Previously chosen names split from the "data" extra; never null, and empty when the extra is
     * absent.
     */
    private String[] mData;
    private String mPreData;

    /**
     * Ids of the currently checked options; being a set, toggling can never duplicate an id.
     */
    private Set<String> checkedID = new HashSet<>();
    private List<JianLiOptionBean> mJianLiOptionBeans = new ArrayList<>();
    /**
     * Maps option id to display name, used to turn checked ids back into names on finish.
     */
    private Map<String, String> lists = new HashMap<>();

    @Override
    protected int getLayoutID() {
        return R.layout.activity_jianlioption;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backClick();
        setTopTitle("语言能力");

        mPreData = getIntent().getStringExtra("data");
        if (mPreData != null) {
            mData = mPreData.split(",");
        } else {
            mData = new String[]{};
        }
        setTopRight("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This also covers a failed load, since nothing can be checked until the options
                // arrive.
                if(checkedID.size() == 0){
                    toast("至少选择一项");
                    return;
                }
                Intent i = new Intent();
                // Appends each checked name followed by a comma, then drops the last character, so
                // ids for 英语 and 日语 give "英语,日语". The order follows HashSet iteration, not list
                // order. The size check above guarantees there is a trailing comma to strip.
                StringBuffer s = new StringBuffer();
                for (String id : checkedID) {
                    s.append(lists.get(id));
                    s.append(",");
                }
              i.putExtra("name", s.substring(0, s.length() - 1));

                setResult(Activity.RESULT_OK, i);
                finish();
            }
        });
        loadData();
    }

    private void loadData() {
        loading();
        OkHttp.post(this, "http://app.example/api/im/getoptions")
                .param("opt", "user_language")
                .build()
                .queue(new NormalCallBack2<List<JianLiOptionBean>>() {
                    @Override
                    public void error(String err) {
                        toast(err);
                    }

                    @Override
                    public void success(List<JianLiOptionBean> strings) {
                        // Replaces the option list and records preselected ids before the adapter
                        // is created, so the first bind already shows the checks.
                        mJianLiOptionBeans.clear();
                        mJianLiOptionBeans.addAll(strings);
                        for (int i = 0; i < strings.size(); i++) {
                            if (hasData(strings.get(i).getName())) {
                                checkedID.add(strings.get(i).getId());
                            }
                            lists.put(strings.get(i).getId(), strings.get(i).getName());
                        }
                        initRecyclerView();
                    }

                    @Override
                    public void after() {
                        dismiss();
                    }
                });
    }

    /**
     * Compares for exact equality with the split names, which are not trimmed, so " 日语" from "英语,
     * 日语" does not match an option named 日语.
     */
    private boolean hasData(String name) {
        for (int i = 0; i < mData.length; i++) {
            if (mData[i].equals(name)) {
                return true;
            }
        }
        return false;
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(new BaseAdapter() {
            @Override
            public int getItemCount() {
                return mJianLiOptionBeans.size();
            }

            @Override
            public int getLayoutID(int viewType) {
                return R.layout.item_checkbox;
            }

            @Override
            public void onBindView(BaseViewHolder holder, final int position) {
                holder.setText(R.id.title, mJianLiOptionBeans.get(position).getName());
                CheckBox check = (CheckBox) holder.getView(R.id.check);
                // Checked state is set on every bind, in both branches, so a recycled row never
                // keeps the previous row's check.
                if (checkedID.contains(mJianLiOptionBeans.get(position).getId())) {
                    check.setChecked(true);
                } else {
                    check.setChecked(false);
                }
            }

            @Override
            public boolean clickable() {
                return true;
            }

            @Override
            public void onItemClick(View view, final int position) {
                // Toggles the id, then rebinds all rows so the checkboxes reflect checkedID.
                if (checkedID.contains(mJianLiOptionBeans.get(position).getId())) {
                    checkedID.remove(mJianLiOptionBeans.get(position).getId());
                } else {
                    checkedID.add(mJianLiOptionBeans.get(position).getId());
                }
                this.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }
}
