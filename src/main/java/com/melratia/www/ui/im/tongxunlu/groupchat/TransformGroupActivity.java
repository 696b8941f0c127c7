/*
 * Lets the user hand ownership of a group to another member. initView copies the member list from
 * the intent into result, and spliteData rebuilds it in mlist as admins followed by ordinary
 * members, with the owner dropped. The RecyclerView adapter displays mlist under section headers.
 * Tapping a row asks for confirmation, and confirming posts the group id, UserInfo.getUID as owner
 * and the chosen member's id as newowner to transfergroup. A success code shows a toast and closes
 * the screen.
 */
package com.melratia.www.ui.im.tongxunlu.groupchat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.adapter.BaseAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.bean.GroupUserBean;
import com.melratia.www.bean.ws_ret;
import com.melratia.www.common.NormalCallBack;
import com.melratia.www.common.UserInfo;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.U;
import com.melratia.www.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TransformGroupActivity extends BaseActivity {

    /**
     * Every member passed in, owner included; mlist holds the filtered, ordered copy that the list
     * shows.
     */
    private ArrayList<GroupUserBean> result = new ArrayList<>();
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;

    private String mId;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_transform_group;
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mId = getIntent().getStringExtra("id");
        // The "bean" extra must hold a serialized List of GroupUserBean; if it is absent, cache is
        // null and addAll throws.
        List<GroupUserBean> cache = (List<GroupUserBean>) getIntent().getSerializableExtra("bean");
        result.addAll(cache);
        backClick();
        setTopTitle("转让群");
        // mlist is filled before the adapter is attached, so the first layout already sees every
        // row.
        spliteData();
        initRecyclerView();
    }

    private  List<GroupUserBean> mlist=new ArrayList<>();

    /**
     * Lists admins first, then ordinary members; the owner is left out.
     */
    private void spliteData() {
        // The first pass skips the owner and keeps admins, and the second keeps members whose
        // admin and owner flags are both 0. For [owner, A with admin 0, B with admin 1] the result
        // is [B, A]. A member whose admin flag is neither 0 nor 1 matches neither pass and is not
        // listed.
        for (int i = 0; i < result.size(); i++) {
            if (result.get(i).getIsowner() == 1) {
                continue;
            }
            if(result.get(i).getIsadmin() == 1){
                mlist.add(result.get(i));
            }
        }
        for (int i = 0; i < result.size(); i++) {
            if(result.get(i).getIsadmin() == 0 && result.get(i).getIsowner()==0){
                mlist.add(result.get(i));
            }
        }
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(new BaseAdapter() {
            @Override
            public int getLayoutID(int position) {
                return R.layout.item_im_group_choose_user;
            }

            @Override
            public boolean clickable() {
                return true;
            }

            @Override
            public void onItemClick(View view, final int position) {
                // position is final so the dialog's confirm listener can still read the tapped row
                // after the click returns.
                new AlertDialog.Builder(TransformGroupActivity.this)
                        .setTitle("转让群")
                        .setMessage("转让给" + mlist.get(position).getNickname() + "后，您将失去群主身份并且自动成为普通成员。")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                transfromGroup(mlist.get(position).getId());
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            }

            @Override
            public int getItemCount() {
                return mlist.size();
            }

            @Override
            public void onBindView(BaseViewHolder holder, int position) {
                TextView index = (TextView) holder.getView(R.id.index);
                ImageView icon = (ImageView) holder.getView(R.id.icon);
                TextView title = (TextView) holder.getView(R.id.title);
                CheckBox check = (CheckBox) holder.getView(R.id.check);
                // The row's checkbox is hidden because a tap, not a check, picks the new owner.
                check.setVisibility(View.GONE);
                // section header shown where the admin flag changes
                if (position==0){
                    index.setVisibility(View.VISIBLE);
                    index.setText(mlist.get(position).getIsadmin() == 1 ? "管理员" : "普通成员");
                }else if(mlist.get(position).getIsadmin()== mlist.get(position-1).getIsadmin()){
                    // Visibility is set in every branch because row views are recycled and may
                    // still show a header from an earlier position.
                    index.setVisibility(View.GONE);
                }else {
                    // Reached only where the admin flag differs from the row above. Since admins
                    // come first, the only such change is into the ordinary members, hence the
                    // fixed label. With [admin B, member A], row 0 shows "管理员" and row 1 shows
                    // "普通成员".
                    index.setVisibility(View.VISIBLE);
                    index.setText("普通成员");
                }
                title.setText(mlist.get(position).getNickname());
                Utils.loaduserIcon(TransformGroupActivity.this,mlist.get(position).getFace(),icon);
            }

        });
    }


    /**
     * newID is the chosen member's id; the loading indicator stays up until the after callback
     * dismisses it.
     */
    private void transfromGroup(String newID) {
        loading();
        OkHttp.post(this, "http://app.example/api/im/transfergroup")
                .param("groupid", mId)
                .param("owner", UserInfo.getUID(this))
                .param("newowner", newID)
                .build()
                .queue(new NormalCallBack<ws_ret>() {
                    @Override
                    public void after() {
                        dismiss();
                    }

                    @Override
                    public void error(String msg) {
                        toast(msg);
                    }

                    @Override
                    public void success(ws_ret apiResult) {
                        if (U.S(apiResult.getCode())) {
                            toast("转让成功");
                            transformSuccess(newID);
                        } else {
                            // A non-success code is toasted with the server's message through the
                            // same error path as a request failure.
                            error(apiResult.getMessage());
                        }
                    }
                });
    }

    private void transformSuccess(String newID) {
        finish();
    }


}
