/*
 * Shows incoming friend and group-join applications and lets the user accept or refuse pending
 * ones. NewFriendPresenter.loadData delivers the list to loadSuccess, which refills the shared
 * list and redraws the adapter. The accept and refuse buttons call the presenter, and its
 * operateSuccess callback starts a fresh load. The list is also reloaded on every onResume. Errors
 * from accept and refuse requests reach the screen through the presenter's error LiveData and are
 * shown as toasts.
 */
package com.melratia.www.ui.im.tongxunlu.newfriend;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.adapter.BaseAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.bean.NewFriendBean;
import com.melratia.www.ui.im.userinfo.IMUserInfoActivity;
import com.melratia.www.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class NewFriendActivity extends BaseActivity<NewFriendPresenter, NewFriendView> implements NewFriendView {

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;

    /**
     * The adapter reads this field for item count, binding and clicks. It starts empty, so the
     * adapter built in initView shows no rows until the first load arrives.
     */
    private List<NewFriendBean> mFriendBeanLsit=new ArrayList<>();
    /**
     * Created by the first initRecyclerView call. Later calls only notify the adapter that is
     * already attached.
     */
    private BaseAdapter mBaseAdapter;

    @Override
    protected int getLayoutID() {
        return R.layout.im_activity_newfriend;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backClick();
        setTopTitle("新的朋友");
        // Runs before onResume starts the first load. The adapter therefore already exists with an
        // empty list, and each later loadSuccess call takes the notify branch.
        initRecyclerView();

        // Failed accept or refuse requests, and replies the presenter rejects, arrive here and are
        // shown as a toast. Because this activity is the lifecycle owner, delivery stops once the
        // activity is destroyed.
        getPresenter().error.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                toast(s);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the activity returns to the foreground, including after
        // IMUserInfoActivity closes. The list then reflects any change made while another screen
        // was on top.
        getPresenter().loadData();
    }

    private void initRecyclerView() {
        // Handles both setup and refresh. Once an adapter is attached, the method only reports
        // that the whole list changed.
        if(mRecyclerView.getAdapter()!=null){
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }else{
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
            mBaseAdapter = new BaseAdapter() {
                @Override
                public void onBindView(BaseViewHolder holder, int position) {
                    //检查数据是否异常
                    if(mFriendBeanLsit.get(position).getInfo()==null){
                        // When info is missing, a placeholder is used: empty face and nickname,
                        // auth 0 and sex 1. It is stored back into the bean, so the icon, title
                        // and a later row click read a non-null info.
                        NewFriendBean.InfoBean info=new NewFriendBean.InfoBean();
                        info.setFace("");
                        info.setAuth(0);
                        info.setNickname("");
                        info.setSex(1);
                        mFriendBeanLsit.get(position).setInfo(info);
                    }
                    holder.loadUserIcon(NewFriendActivity.this,R.id.icon,mFriendBeanLsit.get(position).getInfo().getFace());

                    //设置nickname和auth
                    TextView nnv=holder.getView(R.id.title);
                    Utils.setTextWithAuth(nnv,mFriendBeanLsit.get(position).getInfo().getNickname(),mFriendBeanLsit.get(position).getInfo().getAuth());
                    //设置描述
                    TextView desc=holder.getView(R.id.desc);
                    // Group applications (isgroup 1) get a join-request prefix before the remark.
                    // Friend applications show the remark as it is.
                    if(mFriendBeanLsit.get(position).getIsgroup()==1){
                        //加群申请
                        desc.setText("申请入群:"+mFriendBeanLsit.get(position).getRemark());
                    }else{
                        desc.setText(mFriendBeanLsit.get(position).getRemark());
                    }
                    LinearLayout operate=holder.getView(R.id.operate);
                    TextView addedTv=holder.getView(R.id.added);
                    TextView refuse=holder.getView(R.id.refuse);
                    TextView add=holder.getView(R.id.add);
                    // Status is compared as a string. "1" and "-1" show a fixed label and hide the
                    // buttons. Anything else, including null, counts as pending. Each branch sets
                    // the visibility of both addedTv and operate because row views are recycled
                    // and may still show another item's state.
                    if("1".equals(mFriendBeanLsit.get(position).getStatus())){
                        addedTv.setVisibility(View.VISIBLE);
                        addedTv.setText("已同意");
                        operate.setVisibility(View.GONE);
                    }else if("-1".equals(mFriendBeanLsit.get(position).getStatus())){
                        addedTv.setVisibility(View.VISIBLE);
                        addedTv.setText("已拒绝");
                        operate.setVisibility(View.GONE);
                    }else{
                        operate.setVisibility(View.VISIBLE);
                        addedTv.setVisibility(View.GONE);
                        // Buttons are wired only for pending rows. isgroup chooses the group or
                        // friend presenter call. Success ends in operateSuccess, which reloads the
                        // whole list instead of editing this row.
                        add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(mFriendBeanLsit.get(position).getIsgroup()==1){
                                    getPresenter().agreeGroup(mFriendBeanLsit.get(position).getApply_id());
                                }else{
                                    getPresenter().agree(mFriendBeanLsit.get(position).getApply_id());
                                }
                            }
                        });
                        refuse.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(mFriendBeanLsit.get(position).getIsgroup()==1){
                                    getPresenter().refuseGroup(mFriendBeanLsit.get(position).getApply_id());
                                }else{
                                    getPresenter().refuse(mFriendBeanLsit.get(position).getApply_id());
                                }
                            }
                        });
                    }
                }

                @Override
                public int getItemCount() {
                    // Reads the shared list directly, so the count always matches what loadSuccess
                    // last put there.
                    return mFriendBeanLsit.size();
                }

                @Override
                public int getLayoutID(int liewtype) {
                    return R.layout.item_im_newfriend;
                }

                @Override
                public boolean clickable() {
                    return true;
                }

                @Override
                public void onItemClick(View view, int position) {
                    // Opens the detail screen with user_id, id_type 0 and apply_id. The type extra
                    // is picked from isgroup and status. For example, a group application with
                    // status "-1" gets 503, and a friend application with a null status gets 469.
                    Intent intent=new Intent(NewFriendActivity.this, IMUserInfoActivity.class);
                    intent.putExtra("user_id",mFriendBeanLsit.get(position).getInfo().getId());
                    intent.putExtra("id_type",0);
                    intent.putExtra("apply_id",mFriendBeanLsit.get(position).getApply_id());
                    if(mFriendBeanLsit.get(position).getIsgroup()==1){
                        // group_remark falls back to an empty string when the remark is null or
                        // empty, so this extra is never null.
                        intent.putExtra("group_name",mFriendBeanLsit.get(position).getGroupname())
                                .putExtra("group_remark",TextUtils.isEmpty(mFriendBeanLsit.get(position).getRemark())?"":mFriendBeanLsit.get(position).getRemark());
                        if("1".equals(mFriendBeanLsit.get(position).getStatus())){
                            //同意
                            intent.putExtra("type",502);
                        }else if("-1".equals(mFriendBeanLsit.get(position).getStatus())){
                            //拒绝
                            intent.putExtra("type",503);
                        }else{
                            //等待用户确认
                            intent.putExtra("type",501);
                        }
                    }else{
                        if("1".equals(mFriendBeanLsit.get(position).getStatus())){
                            //同意
                            intent.putExtra("type",457);
                        }else if("-1".equals(mFriendBeanLsit.get(position).getStatus())){
                            //拒绝
                            intent.putExtra("type",459);
                        }else{
                            //等待用户确认
                            intent.putExtra("type",469);
                        }
                    }
                    startActivity(intent);
                }
            };
            mRecyclerView.setAdapter(mBaseAdapter);
        }
    }

    @Override
    protected NewFriendPresenter createPresenter() {
        return new NewFriendPresenter(this);
    }

    @Override
    public void loadSuccess(List<NewFriendBean> list) {
        // Clears and refills the list in place. initRecyclerView then only notifies the adapter,
        // since initView already attached it.
        mFriendBeanLsit.clear();
        mFriendBeanLsit.addAll(list);
        initRecyclerView();
    }

    @Override
    public void operateSuccess(boolean agree,String apply_id,String msg) {
        // The outcome, apply_id and message are not used here. The list is fetched again, so the
        // row shows its new status as the server reports it.
        getPresenter().loadData();
    }
}
