/*
 * Lets the user pick one option from a list fetched from getoptions and hands it back to the
 * caller. The id and name from the intent act as the current choice. Each row tap overwrites them
 * and redraws the list, so only the row whose id matches shows its check mark. The top-right
 * button returns id and name with RESULT_OK and closes the screen, unless no id is set. The type
 * extra picks which option set is requested.
 */
package com.melratia.www.ui.zhulian.myzhulian;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.adapter.BaseAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.bean.zhulian.PropertyBean;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.utils.OkHttp;

import java.util.ArrayList;
import java.util.List;

public class PropertyActivity extends BaseActivity {

    private List<PropertyBean> list = new ArrayList<>();
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Current selection, seeded from the intent and replaced by row taps; commit hands back
     * exactly these two values.
     */
    private String id, name;
    private int type;

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle bundle) {
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        // Defaults to 1 when the extra is absent; 1 requests the zhulian option set, and any other
        // value requests zhulian_res.
        type = getIntent().getIntExtra("type", 1);
        backClick(true);
        setTopTitle("属性");
        setTopRight("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        loadData();
    }

    private void commit() {
        // With no id the activity stays open after the toast so a row can still be chosen.
        if(TextUtils.isEmpty(id)){
            toast("至少要选择一项");
            return;
        } else {
            // The caller gets the selection back under the same keys it passed in, id and name.
            Intent intent = new Intent();
            intent.putExtra("id",id);
            intent.putExtra("name",name);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    private void loadData() {
        loading();
        // A loading indicator is shown before the request, and after() dismisses it whether the
        // request succeeds or fails.
        OkHttp.post(this, "http://app.sample-host.example/api/im/getoptions")
                .param("opt", type==1?"zhulian":"zhulian_res")
                .build()
                .queue(new NormalCallBack2<List<PropertyBean>>() {
                    @Override
                    public void after() {
                        dismiss();
                    }

                    @Override
                    public void error(String e) {
                        toast(e);
                    }

                    @Override
                    public void success(List<PropertyBean> bean) {
                        // The reply replaces the option list rather than adding to it.
                        list.clear();
                        list.addAll(bean);
                        // The adapter is set only after data arrives, so the list stays blank
                        // while loading or after an error, and each success sets a new adapter.
                        initRecyclerView();
                    }
                });
    }

    private void initRecyclerView() {
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerview.setAdapter(new BaseAdapter() {
            @Override
            public int getItemCount() {
                return list.size();
            }

            @Override
            public int getLayoutID(int viewType) {
                return R.layout.item_renmaiquan_fenzu_group;
            }

            @Override
            public void onBindView(BaseViewHolder holder, int position) {
                ImageView view = holder.getView(R.id.check);
                holder.setText(R.id.title, list.get(position).getName());
                // A row is checked when its id equals the current selection, so when the selection
                // matches no row, none is checked.
                if(list.get(position).getId().equals(id)){
                    view.setVisibility(View.VISIBLE);
                }else {
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean clickable() {
                return true;
            }

            @Override
            public void onItemClick(View view, int position) {
                // Picking a row moves the check mark by redrawing every row against the new id;
                // nothing is returned until the top-right button is pressed.
                id = list.get(position).getId();
                name = list.get(position).getName();
                notifyDataSetChanged();
            }
        });

    }

    @Override
    protected int getLayoutID() {
        return R.layout.act_property;
    }
}
