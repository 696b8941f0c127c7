/*
 * Lets the user choose one of their groups for a person named by the zhulian_id extra. Depending
 * on the from_follow extra, it then either follows that person into the group or moves them to it.
 * Groups are fetched from the server into list, with a local default group put in front. They are
 * shown in a RecyclerView, where tapping a row sets checkID, and the top-right button sends
 * checkID in the chosen request. A dialog can create a new group, after which the list is fetched
 * again. A successful follow or move sets RESULT_OK and closes the screen, and errors show the
 * message from the callback.
 */
package com.melratia.www.ui.zhulian.renmaiquan;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.melratia.www.bean.zhulian.GroupBean;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.utils.OkHttp;

import java.util.ArrayList;
import java.util.List;

public class MoveGroupActivity extends BaseActivity {
    /**
     * True selects follow mode (its title and follow), false selects move mode (commitData). It is
     * read once from the from_follow extra and defaults to false.
     */
    private boolean fromFollow;//判断是否从关注进入的
    private String zhulian_id;
    private AlertDialog addGroupDialog;
    /**
     * Rows shown by the adapter: the server's groups plus a default group with id 0 at index 0.
     */
    private List<GroupBean> list = new ArrayList<>();
    /**
     * Id of the tapped group. It stays empty until the user taps a row, and both follow and
     * commitData refuse to send while it is empty. It survives reloads, so a row keeps its check
     * mark if its id comes back.
     */
    private String checkID = "";
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.title2)
    TextView title2;

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.act_move_user_group;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        zhulian_id = getIntent().getStringExtra("zhulian_id");
        fromFollow = getIntent().getBooleanExtra("from_follow", false);
        if (TextUtils.isEmpty(zhulian_id)) {
            toast("未传递参数");
            finish();
        }

        backClick(true);
        if (fromFollow) {
            setTopTitle("选择分组");
        } else {
            setTopTitle("移动分组");
        }
        // The same button runs whichever request matches the mode chosen from the intent.
        setTopRight("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromFollow) {
                    follow(checkID);
                } else {
                    commitData();
                }
            }
        });
        title2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText editText = new EditText(MoveGroupActivity.this);
                editText.setHint("输入名称");
                editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                addGroupDialog = new AlertDialog.Builder(MoveGroupActivity.this)
                        .setTitle("新增分组")
                        .setView(editText)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Blank input only shows a toast. The positive button still closes
                                // the dialog through AlertDialog's own handling.
                                if (TextUtils.isEmpty(editText.getText())) {
                                    toast("请输入名称");
                                } else {
                                    addGroup(editText.getText().toString());
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                // Touching outside does not close the dialog, so input is dropped only through the
                // buttons or the back key.
                addGroupDialog.setCanceledOnTouchOutside(false);
                addGroupDialog.show();
            }
        });

        // Posting defers the first fetch until the current setup pass has finished and the view's
        // queue runs it, instead of starting the request inside initView.
        title.post(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
    }

    /**
     * Creates a group with the given name. On success it closes the dialog and fetches again, so
     * the new group appears in the list.
     */
    private void addGroup(String name) {
        loading();
        OkHttp
                .post(MoveGroupActivity.this, "http://app.publisher.example/api/zl/addgroup")
                .param("name", name)
                .build()
                .queue(new NormalCallBack2<Void>() {
                    @Override
                    public void after() {
                        dismiss();
                    }

                    @Override
                    public void error(String data) {
                        toast(data);
                    }

                    @Override
                    public void success(Void data) {
                        if (addGroupDialog != null)
                            addGroupDialog.dismiss();
                        toast("添加成功");
                        loadData();
                    }
                });
    }

    //关注
    private void follow(String groupid) {
        // Checks checkID, which is the same value the button passes in as groupid.
        if (TextUtils.isEmpty(checkID)) {
            toast("请选择分组");
            return;
        }
        loading();
        OkHttp
                .post(MoveGroupActivity.this, "http://app.publisher.example/api/zl/follow")
                .param("id", zhulian_id + "")
                .param("groupid", groupid)
                .build()
                .queue(new NormalCallBack2<Void>() {
                    @Override
                    public void after() {
                        dismiss();
                    }

                    @Override
                    public void error(String data) {
                        toast(data);
                    }

                    // RESULT_OK tells the screen that started this one that the follow went
                    // through, before this one closes.
                    @Override
                    public void success(Void data) {
                        toast("关注成功");
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    private void loadData() {
        loading();
        OkHttp
                .post(this, "http://app.publisher.example/api/zl/getgroups")
                .build()
                .queue(new NormalCallBack2<List<GroupBean>>() {
                    @Override
                    public void after() {
                        dismiss();
                    }

                    @Override
                    public void error(String data) {
                        toast(data);
                    }

                    @Override
                    public void success(List<GroupBean> data) {
                        // Clearing first stops repeated loads, for example after adding a group,
                        // from duplicating rows. The default group is inserted last so it always
                        // sits at position 0, even when the server returns null or nothing. With 3
                        // groups from the server, the header reads 4个分组.
                        list.clear();
                        if (data != null && data.size() > 0) {
                            list.addAll(data);
                        }
                        list.add(0, new GroupBean("0", "默认分组"));
                        initRecyclerView();
                    }
                });
    }

    /**
     * Sets the header count and installs a new layout manager and adapter over list on every call.
     * The adapter reads list and checkID directly rather than holding copies.
     */
    private void initRecyclerView() {
        title.setText(list.size() + "个分组");
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerview.setAdapter(new BaseAdapter() {
            @Override
            public void onBindView(BaseViewHolder holder, int position) {
                ImageView check = (ImageView) holder.getView(R.id.check);
                holder.setText(R.id.title, list.get(position).getName());
                // Only the row whose id equals checkID shows the check mark, and every other row
                // hides it. This matters because recycled holders may still carry an earlier
                // visibility.
                if (checkID.equals(list.get(position).getId()))
                    check.setVisibility(View.VISIBLE);
                else
                    check.setVisibility(View.GONE);
            }

            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // Storing the id rather than the position keeps the choice pointing at the same
                // group. The full rebind then moves the check mark to the tapped row.
                checkID = list.get(position).getId();
                notifyDataSetChanged();
            }

            @Override
            public boolean clickable() {
                return true;
            }

            @Override
            public int getLayoutID(int pos) {
                return R.layout.item_renmaiquan_fenzu_group;
            }

            @Override
            public int getItemCount() {
                return list.size();
            }
        });
    }


    /**
     * Moves the person to the selected group. On success it reports RESULT_OK and closes, and on
     * error it stays open so the user can try again.
     */
    private void commitData() {
        if (TextUtils.isEmpty(checkID)) {
            toast("请选择需要移动的分组");
            return;
        }
        loading();
        OkHttp
                .post(MoveGroupActivity.this, "http://app.publisher.example/api/zl/savegroup")
                .param("id", zhulian_id)
                .param("groupid", checkID)
                .build()
                .queue(new NormalCallBack2<Void>() {
                    @Override
                    public void after() {
                        dismiss();
                    }

                    @Override
                    public void error(String data) {
                        toast(data);
                    }

                    @Override
                    public void success(Void data) {
                        toast("移动成功");
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

}
