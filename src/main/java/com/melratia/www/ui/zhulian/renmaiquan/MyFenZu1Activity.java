/*
 * Shows the user's contact groups, loaded from a server, in a vertical list where each row can be
 * swiped open to rename or delete that group. A top-right button adds groups, and a sort toggle
 * switches the screen into a drag-to-reorder mode. Leaving that mode posts the new order to the
 * server. All of these share mList, which backs the adapter, and editMode, which the adapter and
 * the drag callback both read. After each add, rename or delete succeeds, the whole list is
 * reloaded rather than patched locally.
 */
package com.melratia.www.ui.zhulian.renmaiquan;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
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
import com.melratia.www.view.SwipeItemLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyFenZu1Activity extends BaseActivity {

    @BindView(R.id.sort)
    TextView sort;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.title)
    TextView title;

    /**
     * Single backing list for the adapter rows, the group count in the title, drag reordering and
     * the comma-joined ID string sent by sort(). loadData() replaces its contents in place, so the
     * adapter keeps the same list instance.
     */
    private List<GroupBean> mList = new ArrayList();
    /**
     * When false, rows can be swiped and dragging is off. When true, long-press drag is on and
     * swiping is off. Only the sort button flips it.
     */
    private boolean editMode;
    /**
     * Holds whichever add or rename dialog was built most recently, so the success callbacks can
     * close it after the request returns.
     */
    private AlertDialog addGroupDialog;

    @Override
    protected int getLayoutID() {
        return R.layout.act_myfenzu1;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTopTitle("我的分组");
        backClick(true);
        // Each tap builds a new EditText and dialog, so no earlier input is carried over.
        setTopRight("新增分组", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText editText = new EditText(MyFenZu1Activity.this);
                editText.setHint("输入名称");
                editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                addGroupDialog = new AlertDialog.Builder(MyFenZu1Activity.this)
                        .setTitle("新建分组")
                        .setView(editText)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // TextUtils.isEmpty is true only for null or zero length, so a
                                // name made of spaces passes and is sent as-is.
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

                            }
                        }).create();
                // Stops a stray tap outside the dialog from discarding the typed name; only the
                // buttons or back close it.
                addGroupDialog.setCanceledOnTouchOutside(false);
                addGroupDialog.show();
            }
        });
        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title and button text are set from the new mode, so the title shows either
                // the drag hint or the group count.
                editMode = !editMode;
                if (editMode) {
                    title.setText("长按可拖动排序");
                } else {
                    title.setText("共" + mList.size() + "个分组");
                }
                // A full rebind is needed because onBindView reads editMode to enable or disable
                // swiping on every row.
                recyclerView.getAdapter().notifyDataSetChanged();

                if (editMode) {
                    sort.setText("完成");
                } else {
                    sort.setText("排序");
                    // The order is only submitted when leaving sort mode; entering it makes no
                    // request.
                    sort();
                }
            }
        });
        initRecyclerView();
        loadData();
    }

    private void loadData() {
        // The progress indicator shown here is hidden in after(), so every request method pairs
        // loading() with dismiss().
        loading();
        OkHttp.post(this, "https://app.groupservice.example/api/zl/getgroups")
                .build()
                .queue(new NormalCallBack2<List<GroupBean>>() {
                    @Override
                    public void after() {
                        dismiss();
                    }

                    @Override
                    public void error(String error) {
                        toast(error);
                    }

                    @Override
                    public void success(List<GroupBean> data) {
                        // Clearing before adding replaces the old rows instead of appending to
                        // them. The title is then recomputed for the current mode, so the count
                        // stays correct after add or delete.
                        mList.clear();
                        mList.addAll(data);
                        if (editMode) {
                            title.setText("长按可拖动排序");
                        } else {
                            title.setText("共" + mList.size() + "个分组");
                        }
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                });
    }


    private void addGroup(String name) {
        loading();
        OkHttp.post(this, "https://app.groupservice.example/api/zl/addgroup")
                .param("name", name)
                .build()
                .queue(new NormalCallBack2<Void>() {
                    @Override
                    public void after() {
                        dismiss();
                    }

                    @Override
                    public void error(String error) {
                        toast(error);
                    }

                    @Override
                    public void success(Void data) {
                        // The dialog is closed only on success, and the list is reloaded so the
                        // new group and the server's totals appear.
                        if (addGroupDialog != null)
                            addGroupDialog.dismiss();
                        toast("添加成功");
                        loadData();
                    }
                });
    }


    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(new BaseAdapter() {
            @Override
            public void onBindView(BaseViewHolder holder, final int position) {
                // The row layout's root must be a SwipeItemLayout, or this cast throws.
                SwipeItemLayout swipeItemLayout = (SwipeItemLayout) holder.getRootView();
                // Swiping is disabled in sort mode so that the row's horizontal gesture does not
                // compete with the vertical drag.
                swipeItemLayout.setSwipeAble(!editMode);
                swipeItemLayout.setDelegate(new SwipeItemLayout.SwipeItemLayoutDelegate() {
                    @Override
                    public void onSwipeItemLayoutOpened(SwipeItemLayout swipeItemLayout) {
                        // Every open row is closed and forgotten before this one is recorded, so
                        // after an open only one row is tracked as open.
                        closeOpenedSwipeItemLayoutWithAnim();
                        mOpenedSil.add(swipeItemLayout);
                    }

                    @Override
                    public void onSwipeItemLayoutClosed(SwipeItemLayout swipeItemLayout) {
                        mOpenedSil.remove(swipeItemLayout);
                    }

                    @Override
                    public void onSwipeItemLayoutStartOpen(SwipeItemLayout swipeItemLayout) {
                        // Other rows start closing as soon as a new swipe begins, not only once it
                        // finishes opening.
                        closeOpenedSwipeItemLayoutWithAnim();
                    }
                });
                // For a group named Friends with a total of 3, the row reads "Friends(3)".
                holder.setText(R.id.title, mList.get(position).getName() + "(" + mList.get(position).getTotal() + ")");
                holder.setClickListener(R.id.edit, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                editGroup(mList.get(position));
                            }
                        }).setClickListener(R.id.delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The open row is closed first, so it does not stay open while the request
                        // or warning dialog runs.
                        closeOpenedSwipeItemLayoutWithAnim();
                        // A group is only deleted on the server when its member total is 0.
                        // Otherwise a warning dialog is shown and nothing is sent.
                        if (mList.get(position).getTotal() == 0) {
                            deleteGroup(mList.get(position).getId());
                        } else {
                            new AlertDialog.Builder(MyFenZu1Activity.this)
                                    .setTitle("请先清空分组中的成员后删除！")
                                    .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                        }


                    }
                });
            }

            @Override
            public boolean clickable() {
                return false;
            }

            @Override
            public int getLayoutID(int position) {
                return R.layout.item_renmaiquan_fenzu_sort;
            }

            @Override
            public int getItemCount() {
                return mList.size();
            }

        });

        // The drag helper is attached once; its callback reads editMode on every gesture, so
        // toggling the mode needs no re-attach.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback();
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

    }

    private void deleteGroup(String id) {
        loading();
        OkHttp.post(this, "https://app.groupservice.example/api/zl/delgroup")
                .param("id", id)
                .build()
                .queue(new NormalCallBack2<Void>() {
                    @Override
                    public void after() {
                        dismiss();
                    }

                    @Override
                    public void error(String error) {
                        toast(error);
                    }

                    @Override
                    public void success(Void data) {
                        if (addGroupDialog != null)
                            addGroupDialog.dismiss();
                        toast("删除成功");
                        loadData();
                    }
                });
    }

    /**
     * Same dialog pattern as adding, except the confirmed name goes to updateGroup together with
     * this group's id. The field starts empty rather than showing the current name.
     */
    private void editGroup(GroupBean groupBean) {
        EditText editText = new EditText(this);
        editText.setHint("输入名称");
        editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addGroupDialog = new AlertDialog.Builder(MyFenZu1Activity.this)
                .setTitle("编辑分组名称")
                .setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (TextUtils.isEmpty(editText.getText())) {
                            toast("请输入名称");
                        } else {
                            updateGroup(groupBean.getId(), editText.getText().toString());
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        addGroupDialog.setCanceledOnTouchOutside(false);
        addGroupDialog.show();
    }

    private void sort() {
        // This guard also protects getSortedIDS, whose trailing-comma trim would call substring(0,
        // -1) on an empty list.
        if (mList == null || mList.size() == 0) return;

        loading();
        OkHttp.post(this, "https://app.groupservice.example/api/zl/sortgroups")
                .param("ids", getSortedIDS())
                .build()
                .queue(new NormalCallBack2<Void>() {
                    @Override
                    public void after() {
                        dismiss();
                    }

                    @Override
                    public void error(String error) {
                        toast(error);
                    }

                    @Override
                    public void success(Void data) {
                        // The list is not reloaded, because the local order already matches what
                        // was sent.
                        toast("提交成功");
                    }
                });

    }


    public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

        @Override
        public boolean isLongPressDragEnabled() {
            // Dragging starts on long press only while in sort mode, matching the hint shown in
            // the title.
            return editMode;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Only vertical drags are allowed, which suits the single-column list.
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // The adjacent swaps below act like a remove-and-insert. For example, moving from 1 to
            // 3 swaps (1,2) and then (2,3), so the dragged item lands at 3 and the old items at 2
            // and 3 shift up to 1 and 2.
            int fromPosition = source.getAdapterPosition();//得到拖动ViewHolder的position
            int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
            if (fromPosition < toPosition) {
                //分别把中间所有的item的位置重新交换
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(mList, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(mList, i, i - 1);
                }
            }
            // Only a move notification is sent, so the rows animate into place instead of the
            // whole list rebinding mid-drag.
            recyclerView.getAdapter().notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
            // Returning true tells ItemTouchHelper the move was applied, so it keeps tracking the
            // drag from the new position.
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }
    }

    /**
     * 得到排序后的ids
     */
    private String getSortedIDS() {
        // For ids a, b and c, the builder holds "a,b,c,", and dropping the last character gives
        // "a,b,c" in the current list order.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mList.size(); i++) {
            builder.append(mList.get(i).getId()).append(",");
        }
        return builder.toString().substring(0, builder.length() - 1);
    }


    /**
     * Sends the new name together with the group id, then on success closes the dialog and reloads
     * so the row shows the name the server stored.
     */
    private void updateGroup(String id, String name) {
        loading();
        OkHttp.post(this, "https://app.groupservice.example/api/zl/editgroup")
                .param("name", name)
                .param("id", id)
                .build()
                .queue(new NormalCallBack2<Void>() {
                    @Override
                    public void after() {
                        dismiss();
                    }

                    @Override
                    public void error(String error) {
                        toast(error);
                    }

                    @Override
                    public void success(Void data) {
                        if (addGroupDialog != null)
                            addGroupDialog.dismiss();
                        toast("编辑成功");
                        loadData();
                    }
                });
    }


    /**
     * Rows currently swiped open. The delegate callbacks add and remove entries so that they can
     * all be closed together.
     */
    private List<SwipeItemLayout> mOpenedSil = new ArrayList<>();

    /**
     * Closes each tracked row with animation and then empties the list. It is called before a new
     * row opens and before a delete is handled.
     */
    public void closeOpenedSwipeItemLayoutWithAnim() {
        for (SwipeItemLayout sil : mOpenedSil) {
            sil.closeWithAnim();
        }
        mOpenedSil.clear();
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }
}
