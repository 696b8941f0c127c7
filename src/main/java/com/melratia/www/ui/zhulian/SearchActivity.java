/*
 * Runs a keyword search screen. Pressing the keyboard's search action posts the keyword to the
 * search endpoint, and the users, groups and resources that come back are shown in one
 * RecyclerView as three sections in that order. On success, each list gets a blank placeholder at
 * index 0 that serves as its section header, so every adapter callback maps a flat position to a
 * section by comparing it with the padded list sizes. Rows open a detail, chat, group info or full
 * result screen. Joining a group goes through a dialog, a server application and then an IM join
 * request.
 */
package com.melratia.www.ui.zhulian;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.adapter.BaseAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.bean.GroupBean;
import com.melratia.www.bean.ws_ret;
import com.melratia.www.bean.zhulian.ResouceListBean;
import com.melratia.www.bean.zhulian.ZhuLianRecommandBean;
import com.melratia.www.bean.zhulian.ZhuLianSearchBean;
import com.melratia.www.common.NormalCallBack;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.ui.im.chat.ChatActivity;
import com.melratia.www.ui.im.userinfo.IMUserInfoActivity;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.U;
import com.melratia.www.utils.Utils;
import com.hyphenate.chat.EMClient;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity {

    /**
     * These four fields are filled from the act_zhulian_search layout by
     * SearchActivity_ViewBinding and set back to null on unbind.
     */
    @BindView(R.id.search_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.search_et)
    EditText mEditText;
    @BindView(R.id.search_cancel)
    TextView mCancel;
    @BindView(R.id.empty)
    TextView empty;

    @Override
    protected int getLayoutID() {
        return R.layout.act_zhulian_search;
    }

    @Override
    protected IPresenter createPresenter() {
        // No presenter is used; each request below is issued directly through OkHttp.
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initViews();
    }

    private void initViews() {
        // Cancel behaves exactly like the Back key.
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mEditText.setHint("输入关键词");

        // Only the IME search action starts a search, but the listener returns true for every
        // action, so other editor actions are consumed as well.
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The soft keyboard is hidden before the request so the results are not
                    // covered.
                    InputMethodManager inputMethodManager = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    /*搜索内容*/
                    search_content = mEditText.getText().toString();
                    // search_content is stored even when empty; the header clicks rely on it, and
                    // search rejects an empty keyword by itself.
                    search(mEditText.getText().toString());
                }
                return true;
            }
        });
        initRecyclerView();
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Every callback reads the result field afresh, so replacing or trimming it followed by
        // notifyDataSetChanged is enough to update the list.
        BaseAdapter baseAdapter = new BaseAdapter() {
            @Override
            public int getLayoutID(int i) {
                // Header positions are tested first because they also satisfy the later range
                // checks; for example, 0 is below users.size(). With 3 users, 2 groups and 1
                // resource, the padded sizes are 4, 3 and 2, so the headers sit at 0, 4 and 7, the
                // users at 1–3, the groups at 5–6 and the resource at 8.
                if (i == 0 || i == result.getUsers().size() || i == (result.getUsers().size() + result.getGroups().size())) {
                    return R.layout.item_zhulian_top;
                } else if (i < result.getUsers().size()) {
                    return R.layout.item_zhulian_search_zhulian;
                } else if (i < result.getUsers().size() + result.getGroups().size()) {
                    return R.layout.im_item_shouye;
                } else {
                    return R.layout.item_zhulian_ziyuanku;
                }
            }

            @Override
            public void onBindView(BaseViewHolder holder, int position) {
                if (position == 0 || position == result.getUsers().size() || position == (result.getUsers().size() + result.getGroups().size())) {
                    ViewGroup.LayoutParams layoutParams = holder.getRootView().getLayoutParams();
                    if (position == 0) {
                        // A padded size above 1 means the section has at least one real entry
                        // besides its placeholder. Otherwise the header collapses to height 0, so
                        // an empty section shows nothing. The height is set on every bind because
                        // recycled header rows keep their earlier params.
                        if (result.getUsers().size() > 1) {
                            layoutParams.height = Utils.dp2px(SearchActivity.this, 40);
                            holder.setText(R.id.title, "用户");
                        } else {
                            layoutParams.height = 0;
                        }
                    } else if (position == result.getUsers().size()) {
                        if (result.getGroups().size() > 1) {
                            layoutParams.height = Utils.dp2px(SearchActivity.this, 40);
                            holder.setText(R.id.title, "群组");
                        } else {
                            layoutParams.height = 0;
                        }
                    } else if (position == (result.getUsers().size() + result.getGroups().size())) {
                        if (result.getResources().size() > 1) {
                            layoutParams.height = Utils.dp2px(SearchActivity.this, 40);
                            holder.setText(R.id.title, "相关资源");
                        } else {
                            layoutParams.height = 0;
                        }
                    }
                    holder.getRootView().setLayoutParams(layoutParams);
                } else if (position < result.getUsers().size()) {
                    ImageView imageView = holder.getView(R.id.icon);
                    // The position indexes the padded users list directly, because the placeholder
                    // at index 0 matches header position 0.
                    Utils.loaduserIcon(SearchActivity.this, result.getUsers().get(position).getFace(), imageView);
                    holder.setText(R.id.name, result.getUsers().get(position).getNickname())
                            .setText(R.id.desc, result.getUsers().get(position).getSignature());
                } else if (position < result.getUsers().size() + result.getGroups().size()) {
                    // The position is mapped into the padded groups list; with 4 padded users,
                    // position 5 gives index 1, the first real group.
                    int newPosition = position - result.getUsers().size();
                    TextView imTextView = holder.getView(R.id.item_title);
                    imTextView.setText(result.getGroups().get(newPosition).getGroupname());
                    Drawable drawable = ContextCompat.getDrawable(SearchActivity.this, R.mipmap.new_group);
                    imTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    holder.goneView(R.id.item_desc);
                    ImageView imageView = holder.getView(R.id.item_image);
                    Utils.loadGroupIcon(SearchActivity.this, result.getGroups().get(newPosition).getFace(), imageView);
                    RecyclerView imRecyclerView = holder.getView(R.id.item_tips);
                    String tags = "";
                    if (TextUtils.isEmpty(tags)) {
                        imRecyclerView.setVisibility(View.GONE);
                    }


                    FrameLayout frameLayout = holder.getView(R.id.add_friend);
                    // Only an Ismember value of "1" shows the row as already added and makes the
                    // button unclickable; any other value, null included, shows the orange add
                    // button with a click handler.
                    boolean isAdd = "1".equals(result.getGroups().get(newPosition).getIsmember());
                    final String id = result.getGroups().get(newPosition).getGroupid();
                    TextView addImTextView = holder.getView(R.id.item_add);
                    if (isAdd) {
                        addImTextView.setText("已添加");
                        addImTextView.setTextColor(getResources().getColor(R.color._9b9b9b));
                        addImTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        addImTextView.setBackground(null);
                        frameLayout.setClickable(false);
                    } else {
                        addImTextView.setText("添加");
                        addImTextView.setTextColor(getResources().getColor(R.color._f46301));
                        addImTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_add_red_12dp), null, null, null);
                        addImTextView.setBackground(getResources().getDrawable(R.drawable.bordor_f46301));
                        frameLayout.setClickable(true);
                        frameLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The group id is captured in a final local so the listener uses
                                // this row's group and not whichever row is bound later.
                                addFriendbyEditText(id);
                            }
                        });
                    }
                } else {/*相关资源*/
                    // Both earlier sections are subtracted; in the example above, position 8 gives
                    // 8 − 4 − 3 = 1, the first real resource.
                    int newPosition = position - result.getUsers().size() - result.getGroups().size();
                    holder.setText(R.id.type, result.getResources().get(newPosition).getCategoryname())
                            .setText(R.id.title, result.getResources().get(newPosition).getTitle())
                            .setText(R.id.content, result.getResources().get(newPosition).getContent());
                }
            }

            @Override
            @SuppressWarnings("all")
            public void onItemClick(View view, int position) {
                if (position == 0 || position == result.getUsers().size() || position == (result.getUsers().size() + result.getGroups().size())) {
                    // With no stored keyword there is nothing to hand to the full result screen,
                    // so the header click is ignored. Hidden headers have height 0 and are
                    // effectively unclickable anyway.
                    if(TextUtils.isEmpty(search_content)){
                        return;
                    }
                    Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                    // The from extra tells SearchResultActivity which section to list: 1 for
                    // users, 2 for groups and 3 for resources.
                    if (position == 0) {
                        intent.putExtra("from", 1);
                    } else if (position == result.getUsers().size()) {
                        intent.putExtra("from", 2);
                    } else if (position == (result.getUsers().size() + result.getGroups().size())) {
                        intent.putExtra("from", 3);
                    }
                    intent.putExtra("key", search_content);
                    startActivity(intent);
                } else if (position < result.getUsers().size()) {
                    Intent intent = new Intent(SearchActivity.this, ZhuLianDetailActivity.class);
                    intent.putExtra("zhulianID", result.getUsers().get(position).getId());
                    intent.putExtra("name", result.getUsers().get(position).getCompanyname());
                    startActivity(intent);
                } else if (position < result.getUsers().size() + result.getGroups().size()) {
                    int newPosition = position - result.getUsers().size();
                    // Members go straight to the group chat; everyone else gets the group's info
                    // screen, with the group id passed as user_id.
                    if ("1".equals(result.getGroups().get(newPosition).getIsmember())) {
                        Intent intent = new Intent(SearchActivity.this, ChatActivity.class);
                        intent.putExtra("id", result.getGroups().get(newPosition).getGroupid());
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(SearchActivity.this, IMUserInfoActivity.class);
                        intent.putExtra("user_id", result.getGroups().get(newPosition).getGroupid());
                        intent.putExtra("id_type", 1);
                        intent.putExtra("type", 459);
                        startActivity(intent);
                    }
                } else {/*相关资源*/
                    int newPosition = position - result.getUsers().size() - result.getGroups().size();
                    Intent intent = new Intent(SearchActivity.this, ZhuLianResourceDetailShowActivity.class);
                    intent.putExtra("id", result.getResources().get(newPosition).getId());
                    // The flat position is kept so that onActivityResult can drop this resource
                    // when request 106 comes back with RESULT_OK.
                    clickedPosition = position;
                    startActivityForResult(intent,106);
                }
            }

            @Override
            public int getItemCount() {
                // The count is the sum of the padded sizes, which include the three placeholders;
                // it is 0 until the first response arrives.
                return result == null ? 0 : result.getUsers().size() + result.getGroups().size() + result.getResources().size();
            }

            @Override
            public boolean clickable() {
                return true;
            }
        };
        mRecyclerView.setAdapter(baseAdapter);
    }

    /**
     * The latest search response, with a placeholder at index 0 of each list once it has content.
     * It is shared by all the adapter callbacks and onActivityResult, and trimmed in place when a
     * resource is removed.
     */
    private ZhuLianSearchBean result;

    private String search_content;

    /**
     * The flat adapter position of the last resource opened, converted to a resources index only
     * when its result arrives.
     */
    private int clickedPosition;

    private void addFriendbyEditText(final String id) {
        // The verification message is typed into this EditText, which is read only when the user
        // confirms.
        final EditText editText = new EditText(SearchActivity.this);
        editText.setHint("输入验证信息");
        editText.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        new AlertDialog.Builder(SearchActivity.this).setTitle("发送验证申请后等待通过")
                .setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The dialog is dismissed before the request starts, and the message is
                        // sent even if it is empty.
                        addGroup(id, editText.getText().toString());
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

    /**
     * Shows the loading indicator, then submits the application to the app server; the IM join
     * request follows only if the server accepts it.
     */
    public void addGroup(final String id, final String remark) {
        loading();
        OkHttp.post(SearchActivity.this, "http://app.host.example/api/im/addgroupapply")
                .param("groupid", id)
                .param("remark", remark)
                .build()
                .queue(new NormalCallBack<ws_ret>() {
                    @Override
                    public void success(ws_ret response) {
                        // On a success code, the same id and remark are also sent as an IM join
                        // request. Any other code is routed through error, so the server's message
                        // is shown as a toast.
                        if (U.S(response.getCode())) {
                            joinGroup(id, remark);
                            toast("已发出申请");
                        } else {
                            error(response.getMessage());
                        }
                    }

                    @Override
                    public void error(String info) {
                        toast(info);
                    }

                    @Override
                    public void after() {
                        // after hides the loading indicator started at the top on both paths.
                        dismiss();
                    }
                });
    }

    /**
     * Sends the IM SDK join request on an io thread, keeping the blocking call off the main
     * thread.
     */
    private void joinGroup(final String id, final String reason) {
        //需异步处理
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                try {
                    EMClient.getInstance().groupManager().applyJoinToGroup(id, reason);
                } catch (Exception e) {
                    // A failed join is only printed; the finally block still emits and completes,
                    // and nothing subscribes to the value, so the UI never learns the outcome.
                    e.printStackTrace();
                } finally {
                    emitter.onNext("");
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Posts the keyword and, on success, either pads the lists for the sectioned adapter or shows
     * the empty view.
     */
    private void search(String keyword) {
        // An empty keyword gives a toast and no request, and the previous results stay on screen.
        if (TextUtils.isEmpty(keyword)) {
            toast("关键词不能为空");
            return;
        }
        loading();
        OkHttp.post(this, "http://app.host.example/api/zl/search")
                .param("keyword", keyword)
                .build()
                .queue(new NormalCallBack2<ZhuLianSearchBean>() {
                    @Override
                    public void success(ZhuLianSearchBean response) {
                        // result is replaced before the check, so even an empty response becomes
                        // the current result.
                        result = response;
                        // A single non-empty list is enough to show the results; null lists count
                        // as empty.
                        if (response != null && (
                                (response.getGroups() != null && response.getGroups().size() != 0)
                                        || (response.getResources() != null && response.getResources().size() != 0)
                                        || (response.getUsers() != null && response.getUsers().size() != 0))) {
                            empty.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            // Each list is created if null and gets a placeholder at index 0, even
                            // when it holds no results, so all three header positions always exist
                            // for the adapter's arithmetic.
                            if (result.getUsers() == null) {
                                result.setUsers(new ArrayList<ZhuLianRecommandBean.RowsBean>());
                            }
                            result.getUsers().add(0, new ZhuLianRecommandBean.RowsBean());
                            if (result.getGroups() == null) {
                                result.setGroups(new ArrayList<GroupBean>());
                            }
                            result.getGroups().add(0, new GroupBean());
                            if (result.getResources() == null) {
                                result.setResources(new ArrayList<ResouceListBean.RowsBean>());
                            }
                            result.getResources().add(0, new ResouceListBean.RowsBean());
                            // One full refresh covers the new data, including the changed section
                            // boundaries.
                            mRecyclerView.getAdapter().notifyDataSetChanged();
                        } else {
                            // With nothing found, the list is hidden and the empty view shown, but
                            // result is not padded.
                            empty.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void error(String info) {
                        toast(info);
                    }

                    @Override
                    public void after() {
                        dismiss();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode ==RESULT_OK&&requestCode == 106){
            // The flat position becomes a resources index; with padded sizes 4 and 3, position 8
            // becomes 1. The placeholder at index 0 is untouched, so the header stays in place.
            clickedPosition = clickedPosition - result.getUsers().size() - result.getGroups().size();
            result.getResources().remove(clickedPosition);
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
