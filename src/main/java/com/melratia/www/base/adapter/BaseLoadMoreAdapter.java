/*
 * Wraps a subclass's data rows (getCount, getLayoutID, bindView) in a RecyclerView adapter that
 * adds a status row or a footer, and calls a LoadMoreListener when the user reaches the footer.
 * The loading and error flags matter only while there is no data, because getItemCount clears them
 * once data exists. Paging is guarded by isFooterLoading: one loadmore call is made, and no other
 * until loadMoreComplete clears the flag. A scroll listener is added for each attached
 * RecyclerView and removed when that view detaches.
 */
package com.melratia.www.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.melratia.www.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Load-more adapter of the lists: BaseLoadMoreAdapter3 without its followed-companies empty row.
 * Adapter that adds one extra row to the data rows. With no data (getCount() is 0) it shows
 * exactly one status row: loading, error or empty. With data it shows the data rows plus a footer
 * row while canLoadMore is set. For example, 10 items with canLoadMore give 11 rows, with the
 * footer at position 10.
 */
public abstract class BaseLoadMoreAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * View types of the status and footer rows; a data row's view type is instead the layout
     * resource id from getLayoutID.
     */
    public static final int TYPE_ERROR = 549;
    public static final int TYPE_EMPTY = 551;
    public static final int TYPE_LOADING = 550;
    public static final int TYPE_FOOTER = 552;

    public static final int LAYOUT_ERROR = R.layout.loadmore_error2;
    /**
     * Empty and error rows inflate the same layout and differ only in the text that
     * onBindViewHolder puts in it.
     */
    public static final int LAYOUT_EMPTY = R.layout.loadmore_error2;
    public static final int LAYOUT_LOADING = R.layout.rv_loading;
    public static final int LAYOUT_FOOTER = R.layout.rv_footer;
    private boolean canLoadMore = true;

    private LoadMoreListener mLoadMoreListener;

    /**
     * Holds the scroll listener added to each RecyclerView, so that onDetachedFromRecyclerView can
     * remove exactly that listener.
     */
    private final Map<RecyclerView, RecyclerView.OnScrollListener> mScrollListeners = new HashMap<>();

    public abstract boolean clickable();

    public abstract int getCount();

    public abstract void bindView(BaseViewHolder holder, int position);

    public void bindOtherView(BaseViewHolder holder, int position) {
    }

    public abstract int getLayoutID(int position);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case TYPE_ERROR:
                holder = BaseViewHolder.create(LayoutInflater.from(parent.getContext()).inflate(LAYOUT_ERROR, parent, false));
                break;
            case TYPE_EMPTY:
                holder = BaseViewHolder.create(LayoutInflater.from(parent.getContext()).inflate(LAYOUT_EMPTY, parent, false));
                break;
            case TYPE_LOADING:
                holder = BaseViewHolder.create(LayoutInflater.from(parent.getContext()).inflate(LAYOUT_LOADING, parent, false));
                break;
            case TYPE_FOOTER:
                holder = BaseViewHolder.create(LayoutInflater.from(parent.getContext()).inflate(LAYOUT_FOOTER, parent, false));
                break;
            default:
                // For data rows the view type is the layout id, so it is inflated directly.
                holder = BaseViewHolder.create(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        int itemTYpe = getItemViewType(position);
        switch (itemTYpe) {
            // Empty and error rows share one layout.
            case TYPE_EMPTY:
                ((TextView) holder.getView(R.id.content)).setText("暂无数据");
                holder.getView(R.id.btn).setVisibility(View.GONE);
                break;
            case TYPE_ERROR:
                ((TextView) holder.getView(R.id.content)).setText("加载失败");
                holder.getView(R.id.btn).setVisibility(View.GONE);
                break;
            case TYPE_LOADING:
            case TYPE_FOOTER:
                // bindOtherView receives the view type (TYPE_LOADING or TYPE_FOOTER) as its second
                // argument, not the row position.
                bindOtherView(holder, itemTYpe);
                break;
            default:
                if (clickable()) {
                    holder.getRootView().setClickable(true);
                    holder.getRootView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // onItemClick gets the position this row was bound at.
                            onItemClick(v, position);
                        }
                    });
                }
                bindView(holder, position);
                break;
        }
    }

    public void onItemClick(View v, int position) {
    }


    public BaseLoadMoreAdapter setloadMoreListener(LoadMoreListener loadMoreListener) {
        this.mLoadMoreListener = loadMoreListener;
        return this;
    }

    public static interface LoadMoreListener {
        public void loadmore();
    }

    @Override
    public int getItemViewType(int position) {
        // Status row only when there is no data; getItemCount is then always 1. Loading wins over
        // error, and empty is the fallback.
        if (getCount() == 0 && getItemCount() == 1) {
            if (isLoading)
                return TYPE_LOADING;
            else if (isError)
                return TYPE_ERROR;
            else
                return TYPE_EMPTY;
        }

        // With data, the row just after the last item is the footer; for 10 items, position 10.
        if (position == getCount()) {
            return TYPE_FOOTER;
        }
        return getLayoutID(position);
    }

    @Override
    public int getItemCount() {
        int count = getCount();
        if (count == 0) {
            return 1;
        }
        // As soon as data exists, any loading or error state is dropped. If the data later becomes
        // empty, the empty row shows unless loading or error is set again.
        reset();
        return count + (canLoadMore ? 1 : 0);
    }

    private void reset() {
        if (isLoading) {
            this.isLoading = false;
        }
        if (isError) {
            this.isError = false;
        }
    }

    public void empty() {
        reset();
        notifyDataSetChanged();
    }

    public void canLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        notifyDataSetChanged();
    }

    private boolean isLoading = false;
    private boolean isError = false;
    private boolean isFooterLoading = false;

    /**
     * A loading state is only shown over an empty list; with data present the call does nothing.
     */
    public void loading(boolean isLoading) {
        int size = getCount();
        if (size > 0) {
            return;
        }
        reset();
        this.isLoading = isLoading;
        notifyDataSetChanged();
    }

    /**
     * Sets the error flag even when data exists, but the next getItemCount then clears it because
     * the list is not empty.
     */
    public void error(boolean isError) {
        reset();
        this.isError = isError;
        notifyDataSetChanged();
    }

    private boolean isFooterView(int position) {
        // The last row is the footer only when canLoadMore is set. With no data the single status
        // row is at position 0, so it also counts as the footer here and spans the full width.
        return canLoadMore && position == getItemCount() - 1;
    }


    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (isFooterView(position)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                // In a staggered grid the footer takes the full width rather than one column.
                p.setFullSpan(true);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
        if (mLayoutManager instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) mLayoutManager;
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // In a grid the footer spans all columns; every other row takes one span.
                    return isFooterView(position) ? manager.getSpanCount() : 1;
                }
            });
        }
        // Scroll paging is wired up whatever the layout manager is, but only linear and staggered
        // managers report a last visible position.
        startLoadMore(recyclerView, mLayoutManager);
    }

    private void startLoadMore(RecyclerView recyclerView, final RecyclerView.LayoutManager mLayoutManager) {
        RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    //当屏幕停止滚动时为0；当屏幕滚动时为1；由于用户的操作，屏幕产生惯性滑动时为2
                    case 0:
                        if (canLoadMore) {
                            int count = getCount();
                            if (count == 0) {
                                return;
                            }
                            // The footer is visible when the last visible position + 1 equals the
                            // row count; for example, with 10 items plus the footer there are 11
                            // rows and the last visible position is 10.
                            if (findLastVisibleItemPosition(mLayoutManager) + 1 == BaseLoadMoreAdapter.this.getItemCount())
                                scrollLoadMore();
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int count = getCount();
                if (count == 0) {
                    return;
                }
                // Checked on every scroll too, so loading starts before the list settles;
                // scrollLoadMore's flag keeps the repeated calls down to one request.
                if (findLastVisibleItemPosition(mLayoutManager) + 1 == BaseLoadMoreAdapter.this.getItemCount() && BaseLoadMoreAdapter.this.canLoadMore) {
                    scrollLoadMore();
                }
            }
        };
        recyclerView.addOnScrollListener(listener);
        mScrollListeners.put(recyclerView, listener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Removing the stored listener keeps a detached RecyclerView from calling into this
        // adapter.
        RecyclerView.OnScrollListener listener = mScrollListeners.remove(recyclerView);
        if (listener != null) {
            recyclerView.removeOnScrollListener(listener);
        }
    }

    /**
     * Must be called when a loadmore request finishes, successful or not, or no further page is
     * ever asked for.
     */
    public void loadMoreComplete() {
        isFooterLoading = false;
        notifyDataSetChanged();
    }


    private void scrollLoadMore() {
        // Only one loadmore call is made until loadMoreComplete.
        if (isFooterLoading)
            return;
        if (mLoadMoreListener == null) {
            return;
        }
        if (mLoadMoreListener != null) {
            isFooterLoading = true;
            mLoadMoreListener.loadmore();
        }
    }

    private int findLastVisibleItemPosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] into = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            return findMax(into);
        } else {
            // Other layout managers return -1, which never matches a row count of 1 or more, so
            // they never trigger a load.
            return -1;
        }
    }

    /**
     * Largest of the last visible positions of a staggered grid's spans, for example [7, 9] gives
     * 9; the array must hold at least one value.
     */
    public static int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }
}
