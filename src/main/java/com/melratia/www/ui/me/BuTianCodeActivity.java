/*
 * Lets the user enter an invitation code afterwards, or see who invited them. On start, check asks
 * the server for the inviter. A failure shows the code entry form, while a success stores the
 * returned user as the only entry in result and shows it in a list. Submitting a non-empty code
 * posts it, and on success check runs again, so the screen switches to the inviter view. Both
 * requests show the loading indicator and call dismiss in their after callback.
 */
package com.melratia.www.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.adapter.BaseAdapter;
import com.melratia.www.base.adapter.BaseLoadMoreAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.bean.FriendBean;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.ui.im.userinfo.IMUserInfoActivity;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.Utils;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class BuTianCodeActivity extends BaseActivity {
  @BindView(R.id.rv)
  RecyclerView mRecyclerView;
  @BindView(R.id.et)
  EditText et;
  @BindView(R.id.commit)
  Button mCommit;
  @BindView(R.id.title_111)
  TextView title_111;
  @BindView(R.id.code_layout)
  LinearLayout commonLayout;

  /**
   * A new adapter is created by initRecyclerView each time the inviter view is shown.
   */
  private BaseLoadMoreAdapter mBaseLoadMoreAdapter;
  /**
   * Backs the inviter list, and holds at most the one FriendBean from the last successful check,
   * since success clears the list before adding.
   */
  List<FriendBean> result = new ArrayList<>();

  @Override
  protected IPresenter createPresenter() {
    return null;
  }

  @Override
  protected int getLayoutID() {
    return R.layout.activity_butiancode;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    backClick();
    setTopTitle("补填邀请码");
    check();

    mCommit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // When the field is empty, no request is made and the user is asked for a code instead.
        if(TextUtils.isEmpty(et.getText().toString())){
          toast("请填写邀请码");
        }else{
          commit();
        }
      }
    });
  }
  /**
   * Any error response is treated as the code-entry state, not only the case where no inviter
   * exists.
   */
  private void check(){
    loading();
    OkHttp.post(this, "http://app.vendor.example/api/user/getinviteuser").build().queue(new NormalCallBack2<FriendBean>() {
      @Override
      public void after() {
        dismiss();
      }

      @Override
      public void error(String msg) {
        normalState(true);
      }

      @Override
      public void success(FriendBean bean) {
        result.clear();
        result.add(bean);
        normalState(false);
      }
    });
  }


  /**
   * true shows the entry form and hides the list. false does the reverse, sets the inviter heading
   * and builds a fresh adapter over result.
   */
  private void normalState(boolean isMine){
    if(isMine){
      commonLayout.setVisibility(View.VISIBLE);
      mRecyclerView.setVisibility(View.GONE);
      title_111.setText("邀请码");
    }else{
      title_111.setText("我的邀请人");
      commonLayout.setVisibility(View.GONE);
      mRecyclerView.setVisibility(View.VISIBLE);
      initRecyclerView();
    }
  }

  private void initRecyclerView(){
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

    // Loading more is turned off below, because this list only ever holds the one inviter.
    mBaseLoadMoreAdapter = new BaseLoadMoreAdapter(){

      @Override
      public void onItemClick(View v, int pos) {
        Intent intent = new Intent(BuTianCodeActivity.this, IMUserInfoActivity.class);
        // Opens the profile of the user in the tapped row, using that user's id plus fixed id_type
        // and type extras.
        intent.putExtra("user_id", result.get(pos).getId());
        intent.putExtra("id_type", 0);
        intent.putExtra("type", 459);
        startActivity(intent);
      }

      @Override
      public int getCount() {
        return result.size();
      }

      @Override
      public boolean clickable() {
        return true;
      }

      @Override
      public int getLayoutID(int viewtype) {
        return R.layout.im_item_shouye;
      }

      @Override
      public void bindView(BaseViewHolder holder, int position) {
        TextView title = ((TextView) holder.getView(R.id.item_title));
        title.setText(result.get(position).getNickname());
        // The name is then passed, along with the user's auth value, to Utils.setTextWithAuth for
        // the same view.
        Utils.setTextWithAuth(title,result.get(position).getNickname(),result.get(position).getAuth());
        TextView item_add = ((TextView) holder.getView(R.id.item_add));
        FrameLayout addFriend = ((FrameLayout) holder.getView(R.id.add_friend));
        // The add-friend controls in this shared item layout are hidden, because the row only
        // displays the inviter.
        item_add.setVisibility(View.GONE);
        addFriend.setVisibility(View.GONE);
        holder.setText(R.id.item_desc, result.get(position).getDesc());
        Utils.loaduserIcon(BuTianCodeActivity.this, result.get(position).getFace(), ((ImageView) holder.getView(R.id.item_image)));
        RecyclerView item_tips = (RecyclerView) holder.getView(R.id.item_tips);
        String tags = result.get(position).getTags();
        // Tags arrive as one comma-separated string, and an empty value hides the tag strip
        // entirely.
        if(TextUtils.isEmpty(tags)){
          item_tips.setVisibility(View.GONE);
        }else {
          item_tips.setVisibility(View.VISIBLE);
          // This local array shadows the result field, so inside the tag adapter result means the
          // tags. For "a,b" it holds two items and two chips are bound. split drops trailing empty
          // pieces, so "a,b," also gives two.
          final String[] result = tags.split(",");
          FlowLayoutManager layoutManager = new FlowLayoutManager();
          // Lets the nested tag list take its size from its chips inside the row.
          layoutManager.setAutoMeasureEnabled(true);
          item_tips.setLayoutManager(layoutManager);
          item_tips.setAdapter(new BaseAdapter() {

            @Override
            public void onBindView(BaseViewHolder holder, int position) {
              holder.setText(R.id.tag,result[position]);
            }

            @Override
            public int getItemCount() {
              return result.length;
            }

            @Override
            public boolean clickable() {
              return false;
            }

            @Override
            public int getLayoutID(int viewtype) {
              return R.layout.item_tag_bordor;
            }
          });
        }
      }
    };
    mBaseLoadMoreAdapter.canLoadMore(false);
    mRecyclerView.setAdapter(mBaseLoadMoreAdapter);
  }

  private void commit(){
    if(TextUtils.isEmpty(et.getText().toString())){
      toast("邀请码不能为空");
    }else {
      loading();
      // The code is sent exactly as typed, with no trimming, as the invitecode parameter.
      OkHttp.post(this,"http://app.vendor.example/api/point/invite")
              .param("invitecode",et.getText().toString())
              .build().queue(new NormalCallBack2<Void>() {
        @Override
        public void after() {
          dismiss();
        }

        @Override
        public void error(String msg) {
          // The server's message is shown as it is, and the form stays visible for another try.
          toast(msg);
        }

        @Override
        public void success(Void v) {
          toast("补填成功");
          // Queries the inviter again, so a successful submission switches the screen to the
          // inviter list.
          check();
        }
      });
    }
  }

}
