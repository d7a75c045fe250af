// Stand-in for the PullLoadMoreRecyclerView library (not served): a RecyclerView with a footer line.
// Scrolling to the last row calls the listener's onLoadMore() once, and again only after
// setPullLoadMoreCompleted().
package com.wuxiaolong.pullloadmorerecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PullLoadMoreRecyclerView extends LinearLayout {

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    private final RecyclerView recyclerView;
    private final TextView footerView;
    private PullLoadMoreListener listener;
    private boolean loadingMore;

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setVisibility(View.GONE);
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
                int count = manager == null ? 0 : manager.getItemCount();
                if (dy > 0 && count > 0 && !loadingMore && listener != null
                        && manager.findLastVisibleItemPosition() == count - 1) {
                    loadingMore = true;
                    footerView.setVisibility(View.VISIBLE);
                    listener.onLoadMore();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLinearLayout() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setPullLoadMoreCompleted() {
        loadingMore = false;
        footerView.setVisibility(View.GONE);
    }

    public void setFooterViewText(CharSequence text) {
        footerView.setText(text);
    }

    public void setFooterViewTextColor(int colorResId) {
        footerView.setTextColor(getResources().getColor(colorResId));
    }

    // This stand-in has no pull-to-refresh gesture, so onRefresh() is never called and there is nothing to
    // switch off.
    public void setPullRefreshEnable(boolean enable) {
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        this.listener = listener;
    }
}
