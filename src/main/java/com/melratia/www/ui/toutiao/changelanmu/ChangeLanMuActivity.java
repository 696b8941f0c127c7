/*
 * Lets the user reorder news categories by long-press dragging them in a three-column grid, then
 * saves the new order to the server. The starting list comes from the launching intent's "bean"
 * extra and is copied into items. The adapter displays items, the drag callback reorders it in
 * place, and the finish button serializes it for ChangeLanMuPresenter.reorder. When the presenter
 * posts to result, the reordered list goes back under the same "bean" key with RESULT_OK; a posted
 * error only shows a toast and keeps the screen open.
 */
package com.melratia.www.ui.toutiao.changelanmu;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.CoreBaseActivity;
import com.melratia.www.base.adapter.BaseAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.bean.TouTiaoCategoryBean;
import com.melratia.www.utils.Utils;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChangeLanMuActivity extends BaseActivity<ChangeLanMuPresenter, LanMuView> implements LanMuView {
    @BindView(R.id.lanmu_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.lanmu_finish)
    TextView mFinish;
    private BaseAdapter mBaseAdapter;
    /**
     * Single source of truth for the grid: positions here match adapter positions, so every drag
     * must change this list before notifying the adapter.
     */
    private List<TouTiaoCategoryBean> items = new ArrayList<>();

    @Override
    protected int getLayoutID() {
        return R.layout.activity_change_lanmu;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The caller must put a Serializable list under "bean"; a missing extra makes addAll below
        // throw.
        List<TouTiaoCategoryBean> serializableExtra = (List<TouTiaoCategoryBean>) getIntent().getSerializableExtra("bean");
        items.clear();
        items.addAll(serializableExtra);
        // Hidden until onMove reveals it, so an unchanged order cannot be submitted.
        mFinish.setVisibility(View.GONE);
        viewClicked();
        // Runs after items is filled, since the adapter reads items for its count and labels.
        initRecyclerView();
        // Both observers are tied to this activity's lifecycle, so values posted from the network
        // callbacks reach them only while it is active.
        getPresenter().error.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                toast(s);
            }
        });
        getPresenter().result.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                Intent intent = new Intent();
                // Sends back the same list instance the drags reordered, cast to Serializable; the
                // caller reads it under "bean".
                intent.putExtra("bean", (Serializable) items);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void initRecyclerView() {
        mBaseAdapter = new BaseAdapter() {
            @Override
            public void onBindView(BaseViewHolder holder, int position) {
                holder.setText(R.id.lanmu_tv, items.get(position).getName());
            }

            @Override
            public int getItemCount() {
                return items.size();
            }

            @Override
            public boolean clickable() {
                return false;
            }

            @Override
            public int getLayoutID(int position) {
                return R.layout.lanmu_item;
            }
        };
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(mBaseAdapter);
        // callback is a field initializer, so it is already set by the time initView reaches this
        // line.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    //条目拖拽监听
    ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
        //当滑动的时候做特定的效果
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            //我们支持 上下左右 四个方向的滑动
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            // Zero swipe flags turn swiping off, so only dragging moves rows and onSwiped is not
            // driven.
            int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        //当两个item交换位置的时候
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolderFrom, RecyclerView.ViewHolder viewHolderTo) {
            int from = viewHolderFrom.getAdapterPosition();
            int to = viewHolderTo.getAdapterPosition();
            //交换position的位置
            if (from < to) {
                // Moving down shifts each neighbour up one: from 0 to 2 on [A,B,C] swaps (0,1)
                // then (1,2), giving [B,C,A], which matches the single notifyItemMoved below.
                for (int i = from; i < to; i++) {
                    Collections.swap(items, i, i + 1);
                }
            } else {
                // Moving up mirrors it: from 2 to 0 on [A,B,C] gives [C,A,B].
                for (int i = from; i > to; i--) {
                    Collections.swap(items, i, i - 1);
                }
            }

            //交换数据，位置改变
            mBaseAdapter.notifyItemMoved(viewHolderFrom.getAdapterPosition(), viewHolderTo.getAdapterPosition());
            if (mFinish.getVisibility() == View.GONE) {
                mFinish.setVisibility(View.VISIBLE);
            }
            // Returning true tells ItemTouchHelper the move was applied, so it keeps tracking the
            // drag from the new position.
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

        }

        @Override
        public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
            //返回的是ture表示这个item可以交换位置，如果是false则不能交换位置
            return true;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;//现在支持长按拖动
        }
    };

    private void viewClicked() {
        // Exit leaves through onBackPressed without setting a result here, so no reordered list
        // reaches the caller.
        Utils.viewClick(findViewById(R.id.lanmu_exit), new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onBackPressed();
            }
        });
        Utils.viewClick(mFinish, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                // Encodes each category as id, comma, name, bar in current grid order; ids 3 and 7
                // named A and B give "3,A|7,B|", trailing bar kept.
                StringBuffer bufferId = new StringBuffer();
                for (TouTiaoCategoryBean value : items) {
                    bufferId.append(value.getId());
                    bufferId.append(",");
                    bufferId.append(value.getName());
                    bufferId.append("|");
                }
                Log.i(CoreBaseActivity.TAG, "accept: " + bufferId.toString());
                getPresenter().reorder(bufferId.toString());
            }
        });
    }

    @Override
    protected ChangeLanMuPresenter createPresenter() {
        return new ChangeLanMuPresenter(this);
    }
}
