/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base), which no registry
 * here serves. Only the members the project calls: rows of one layout bound through convert(), item
 * clicks, and load more: once a RequestLoadMoreListener is set, a footer row follows the data, and
 * binding it (it scrolled into view) asks for the next page until loadMoreEnd(); after loadMoreFail()
 * it asks again when it is tapped.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int LOAD_MORE_VIEW = 0x222;

    private final int mLayoutResId;
    private List<T> mData;
    protected Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private RecyclerView mRecyclerView;
    private boolean mNextLoadEnable;
    private boolean mLoading;
    private boolean mLoadFail;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    /** Binds one row; mContext is set by then. */
    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    /** Replaces the rows (null clears them) and starts load more over from the first page. */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mNextLoadEnable = mRequestLoadMoreListener != null;
        mLoading = false;
        mLoadFail = false;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        int start = mData.size();
        mData.addAll(newData);
        notifyItemRangeInserted(start, newData.size());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    /** Turns load more on; the listener is called on recyclerView's thread, after the layout pass. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mRequestLoadMoreListener = listener;
        mRecyclerView = recyclerView;
        mNextLoadEnable = true;
        notifyDataSetChanged();
    }

    public boolean isLoading() {
        return mLoading;
    }

    /** The page asked for has arrived; the footer asks for the next one when it is bound again. */
    public void loadMoreComplete() {
        mLoading = false;
        mLoadFail = false;
        notifyLoadMoreView();
    }

    /** No more pages: the footer says so and asks for nothing until setNewData. */
    public void loadMoreEnd() {
        mLoading = false;
        mLoadFail = false;
        mNextLoadEnable = false;
        notifyLoadMoreView();
    }

    /** The page asked for failed: the footer says so and asks for it again when it is tapped. */
    public void loadMoreFail() {
        mLoading = false;
        mLoadFail = true;
        notifyLoadMoreView();
    }

    /** Rows appear without an animation in this stand-in, so there is nothing to close. */
    public void closeLoadAnimation() {
    }

    private int getLoadMoreViewCount() {
        return mRequestLoadMoreListener == null || mData.isEmpty() ? 0 : 1;
    }

    private void notifyLoadMoreView() {
        if (getLoadMoreViewCount() > 0) {
            notifyItemChanged(mData.size());
        }
    }

    @Override
    public int getItemCount() {
        return mData.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position < mData.size() ? 0 : LOAD_MORE_VIEW;
    }

    @Override
    @SuppressWarnings("unchecked") // K is BaseViewHolder for every caller
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == LOAD_MORE_VIEW) {
            TextView footer = new TextView(mContext);
            footer.setGravity(Gravity.CENTER);
            int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);
            footer.setPadding(0, padding, 0, padding);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            footer.setOnClickListener(v -> {
                if (mLoadFail) {
                    mLoadFail = false;
                    notifyLoadMoreView();
                }
            });
            return (K) new BaseViewHolder(footer);
        }
        View view = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
        final K holder = (K) new BaseViewHolder(view);
        view.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() != LOAD_MORE_VIEW) {
            convert(holder, mData.get(position));
            return;
        }
        ((TextView) holder.itemView).setText(mLoadFail ? "加载失败，请点我重试" : mNextLoadEnable ? "正在加载..." : "没有更多数据了");
        if (mNextLoadEnable && !mLoading && !mLoadFail) {
            mLoading = true;
            // The data may not change while RecyclerView binds: the page is asked for after this pass
            (mRecyclerView != null ? mRecyclerView : holder.itemView).post(() -> mRequestLoadMoreListener.onLoadMoreRequested());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
