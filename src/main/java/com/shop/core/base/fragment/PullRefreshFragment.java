package com.shop.core.base.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.fragment.BaseFragment;

/**
 * A page that reloads on a pull: the subclass inflates {@link #swipeRefreshLayout}, calls
 * {@link #setupSwipeRefresh()} and reloads in {@link #onRefresh()}, then calls {@link #stopRefresh()}.
 */
public abstract class PullRefreshFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public SwipeRefreshLayout swipeRefreshLayout;

    public void setupSwipeRefresh() {
        // swipeRefreshLayout must be set first; a null field throws NullPointerException here.
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    public void stopRefresh() {
        // Hides the spinner; call it when a reload ends, whether it succeeded or failed.
        swipeRefreshLayout.setRefreshing(false);
    }
}
