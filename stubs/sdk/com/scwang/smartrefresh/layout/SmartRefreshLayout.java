/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry here serves.
 * Only the members the project calls. It wraps one content child (the first view added to it) between
 * a text header above it and a text footer below it. Dragging down while the content is at
 * its top, or up while it is at its end, moves the content; let go past the header's height, it
 * calls onRefresh / onLoadMore and holds the header / footer in view until finishRefresh() /
 * finishLoadMore(). Scrolling a RecyclerView content to its end also calls onLoadMore (1.x's auto
 * load more).
 * Refresh is on until setEnableRefresh(false); load more is on once its listener is set.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3, LOADING = 4;

    private final TextView mHeader;
    private final TextView mFooter;
    private final int mTouchSlop;
    private final int mTriggerHeight;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private int mState = IDLE;
    private float mDownY;

    private final RecyclerView.OnScrollListener mAutoLoadMore = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && mState == IDLE && mLoadMoreListener != null && !recyclerView.canScrollVertically(1)) {
                loadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        mHeader = indicator(context);
        mFooter = indicator(context);
        addView(mHeader);
        addView(mFooter);
        moveTo(0);
    }

    private TextView indicator(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, mTriggerHeight));
        return view;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    /**
     * The header snaps back at once in this stub, while the library animates it back to its place.
     */
    @Override
    public RefreshLayout finishRefresh() {
        if (mState == REFRESHING) {
            mState = IDLE;
            moveTo(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mState == LOADING) {
            mState = IDLE;
            moveTo(0);
        }
        return this;
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) {
                return child;
            }
        }
        return null;
    }

    /** Offsets the content and its header and footer: down for a refresh, up (negative) for load more. */
    private void moveTo(float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
        boolean past = Math.abs(offset) >= mTriggerHeight;
        mHeader.setText(mState == REFRESHING ? "正在刷新..." : past ? "释放立即刷新" : "下拉可以刷新");
        mFooter.setText(mState == LOADING ? "正在加载..." : past ? "释放立即加载" : "上拉加载更多");
    }

    /** Starts a pull once the finger has moved dy past the touch slop in a direction that is open. */
    private boolean startPull(float dy) {
        View content = getContent();
        if (mState != IDLE || Math.abs(dy) < mTouchSlop) {
            return false;
        }
        if (dy > 0 && mEnableRefresh && mRefreshListener != null && (content == null || !content.canScrollVertically(-1))) {
            mState = PULL_DOWN;
        } else if (dy < 0 && mLoadMoreListener != null && (content == null || !content.canScrollVertically(1))) {
            mState = PULL_UP;
        } else {
            return false;
        }
        mDownY += dy > 0 ? mTouchSlop : -mTouchSlop;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return startPull(event.getY() - mDownY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mState == IDLE) {
                    startPull(event.getY() - mDownY);
                }
                // the content follows the finger at half its pace
                float offset = (event.getY() - mDownY) / 2;
                if (mState == PULL_DOWN) {
                    moveTo(Math.max(0, offset));
                } else if (mState == PULL_UP) {
                    moveTo(Math.min(0, offset));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release(Math.abs(event.getY() - mDownY) / 2 >= mTriggerHeight && event.getActionMasked() == MotionEvent.ACTION_UP);
                break;
        }
        return true;
    }

    private void release(boolean past) {
        if (mState == PULL_DOWN && past) {
            mState = REFRESHING;
            moveTo(mTriggerHeight);
            mRefreshListener.onRefresh(this);
        } else if (mState == PULL_UP && past) {
            loadMore();
        } else if (mState == PULL_DOWN || mState == PULL_UP) {
            mState = IDLE;
            moveTo(0);
        }
    }

    private void loadMore() {
        mState = LOADING;
        moveTo(-mTriggerHeight);
        mLoadMoreListener.onLoadMore(this);
    }

    /** A RecyclerView content asks for the next page when it is scrolled to its end. */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(mAutoLoadMore);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            if (child == getContent()) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                width = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                height = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        mHeader.layout(left, top - mHeader.getMeasuredHeight(), left + mHeader.getMeasuredWidth(), top);
        mFooter.layout(left, bottom, left + mFooter.getMeasuredWidth(), bottom + mFooter.getMeasuredHeight());
        View content = getContent();
        if (content != null) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            content.layout(left + lp.leftMargin, top + lp.topMargin,
                    left + lp.leftMargin + content.getMeasuredWidth(), top + lp.topMargin + content.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
