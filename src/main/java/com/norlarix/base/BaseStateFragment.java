/*
 * Adds state views and loading control to a fragment. onCreateView builds the view stack once and
 * creates the ViewSwitcher that showError, showEmpty and showContent drive. refresh() sets the
 * refreshing flag, hides the state views, shows loading and calls onRefresh, the hook where
 * subclasses start requests; setLoadingState later uses that flag to choose between the
 * full-screen view and the pull indicator. Lazy loading waits for both onActivityCreated and a
 * visible hint, then posts onLazyLoad once.
 */
package com.norlarix.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norlarix.base.contract.LoadingView;
import com.norlarix.base.contract.ViewStateCallback;
import com.norlarix.base.contract.visibility.ViewSwitcher;
import com.norlarix.base.refresh.RefreshDelegateFactory;
import com.norlarix.base.refresh.RefreshView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Wraps the subclass layout in a FrameLayout holding, in drawing order, the content (possibly
 * inside a refresh layout), the error view, the loading view and an optional extra view. Later
 * children draw on top.
 */
public class BaseStateFragment extends BaseFragment implements ViewStateCallback, LoadingView, RefreshView.RefreshListener {
    /**
     * Set only when enablePullRefresh is true; otherwise null, even when the layout holds a
     * refresh view, which is then disabled.
     */
    private RefreshView refreshLayout;
    /**
     * Built on the first onCreateView and returned unchanged on later ones.
     */
    private FrameLayout container;
    private View extraView;
    private View loadingView;
    private View errorView;
    private View contentView;
    private ViewSwitcher stateManager;
    /**
     * visibleToUser and activityCreated must both be true before loadLazy posts onLazyLoad, and
     * loaded records that it has.
     */
    protected boolean visibleToUser;
    protected boolean activityCreated;
    protected boolean loaded;
    /**
     * True from refresh() until setLoadingState(false); while true, loading shows in the
     * full-screen view rather than the pull indicator.
     */
    private boolean refreshing;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container is reused when the view is recreated, so the wrapped views are built only
        // once.
        if (this.container != null)
            return this.container;
        contentView = super.onCreateView(inflater, container, savedInstanceState);

        // A subclass with no layout gets no wrapper, and stateManager stays null.
        if (contentView == null)
            return null;

        this.container = new FrameLayout(getContext());
        // Starts hidden; only setLoadingState makes it visible.
        loadingView = createLoadingView(inflater, this.container, savedInstanceState);
        loadingView.setVisibility(View.GONE);
        errorView = LayoutInflater.from(mContext).inflate(R.layout.view_error, this.container, false);
        // The error view's retry button starts a full refresh(), with the full-screen loading
        // view.
        errorView.findViewById(R.id.refresh).setOnClickListener(this::onRetryClick);
        errorView.setVisibility(View.GONE);
        if (enablePullRefresh()) {
            View rlView = contentView.findViewById(R.id.refreshLayout);
            // A refresh view already in the layout is used as it is; otherwise one from
            // createRefreshLayout wraps the content.
            if (rlView != null && rlView instanceof RefreshView) {
                refreshLayout = (RefreshView) rlView;
                this.container.addView(contentView);
            } else {
                refreshLayout = createRefreshLayout(this.container);
                refreshLayout.addContentView(contentView);
                this.container.addView(refreshLayout.getRefreshView());
            }

            refreshLayout.setOnRefreshListener(this);
            // The refresh view is passed as the parent for creating the extra view, but the extra
            // view is added to the container below, above the others.
            extraView = createExtraView(LayoutInflater.from(mContext), refreshLayout.getRefreshView(), savedInstanceState);
        } else {
            View rlView = contentView.findViewById(R.id.refreshLayout);
            // A refresh view in the layout is disabled when the fragment opts out of
            // pull-to-refresh.
            if (rlView != null && rlView instanceof RefreshView)
                rlView.setEnabled(false);
            this.container.addView(contentView);
            extraView = createExtraView(LayoutInflater.from(mContext), this.container, savedInstanceState);
        }

        // Adding order is drawing order: error over content, loading over error, and the extra
        // view, when present, over all.
        this.container.addView(errorView);
        this.container.addView(loadingView);
        if (extraView != null) {
            extraView.setVisibility(View.GONE);
            this.container.addView(extraView);
        }
        // stateManager exists only after onCreateView, so refresh, showEmpty, showContent and
        // showError must not run before it.
        stateManager = new ViewSwitcher(contentView, errorView, extraView);
        // The refresh view's enabled state follows enablePullRefresh; with it off there is no
        // refresh layout to change.
        setRefreshEnabled(enablePullRefresh());
        return this.container;
    }

    private void onRetryClick(View view) {
        refresh();
    }

    protected @NonNull RefreshView createRefreshLayout(ViewGroup container) {
        // Override to supply another RefreshView; the default comes from RefreshDelegateFactory
        // for this fragment's context.
        return RefreshDelegateFactory.create(getContext());
    }

    @Override
    public void showError() {
        stateManager.showPrimary();
    }

    public void stopRefresh() {
        // Same as setLoadingState(false): fades the full-screen view if it was in use, otherwise
        // stops the pull indicator.
        setLoadingState(false);
    }

    public void refresh() {
        setRefreshing(true);
    }

    /**
     * Example: refresh() with the flag false makes it true, hides the state views, shows the
     * full-screen loading view and calls onRefresh; setRefreshing(false) hides the state views and
     * calls setLoadingState(false) without onRefresh.
     */
    public void setRefreshing(boolean refreshing) {
        // A cancel leaves the flag to setLoadingState(false), which hides whichever indicator the
        // refresh showed and then clears it.
        this.refreshing |= refreshing;
        // Hides any error or empty view before the loading state is shown and the request starts.
        stateManager.hideAll();
        setLoadingState(refreshing);
        if (refreshing) {
            onRefresh();
        }
    }

    public void cancelRefresh() {
        setRefreshing(false);
    }

    public void reloadOnResume() {
        // Calls onRefresh alone: no flag change, no hidden state views and no loading indicator.
        onRefresh();
    }


    public void setRefreshEnabled(boolean enabled) {
        // Null when pull-to-refresh is off or before onCreateView, in which case this does
        // nothing.
        if (refreshLayout != null) {
            refreshLayout.setEnabled(enabled);
        }
    }

    /**
     * Throws ClassCastException unless the refresh view is a SmartRefreshLayout, and
     * NullPointerException when there is no refresh layout.
     */
    public SmartRefreshLayout getRefreshLayout() {
        return (SmartRefreshLayout) refreshLayout.getRefreshView();
    }

    @Override
    public void setLoadingState(boolean refreshing) {
        // The parameter shadows the field. The full-screen loading view serves an explicit
        // refresh() or a fragment without a refresh layout; otherwise the pull-to-refresh
        // indicator shows progress.
        if (this.refreshing || !enablePullRefresh()) {
            // Example: with pull-to-refresh on, a pull leaves the flag false and only the refresh
            // layout spins; after refresh() the flag is true, so the loading view shows and the
            // false call fades it.
            if (refreshing) {
                // A fade still running from stopRefresh would hide the new loading state.
                loadingView.animate().cancel();
                loadingView.setAlpha(1);
                loadingView.setVisibility(View.VISIBLE);
            } else {
                // Clearing the flag sends later progress to refreshLayout again.
                this.refreshing = false;
                // Fades out over 300 ms and is set to GONE only when the fade ends.
                loadingView.animate().alpha(0)
                        .setDuration(300)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                loadingView.setVisibility(View.GONE);
                            }
                        })
                        .start();
            }
        } else if (refreshLayout != null) {
            // Null only before onCreateView, since this branch runs with pull-to-refresh on.
            refreshLayout.setRefreshing(refreshing);
        }
    }

    @Override
    public void showEmpty() {
        stateManager.showSecondary();
    }

    @Override
    public void showContent() {
        stateManager.showFallbackOnly();
    }

    @Override
    public void onRefresh() {

    }

    public @NonNull
    View createLoadingView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Default full-screen loading layout; override to supply another.
        return inflater.inflate(R.layout.view_start_refresh, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;
        // onActivityCreated and setUserVisibleHint can come in either order; whichever makes both
        // flags true starts the lazy load.
        tryLoadLazy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        tryLoadLazy();
    }

    public boolean tryLoadLazy() {
        return loadLazy(false);
    }

    /**
     * Example: a visible hint before the activity exists returns false; onActivityCreated then
     * posts onLazyLoad; a later visible hint returns false unless loadLazy(true) is called.
     */
    public boolean loadLazy(boolean force) {
        // Loads at most once, unless forced, and only when the fragment is visible and its
        // activity is created. loaded is set at once, although onLazyLoad runs later through post.
        if (visibleToUser && activityCreated && (!loaded || force)) {
            post(this::onLazyLoad);
            loaded = true;
            return true;
        }
        return false;
    }

    protected boolean enablePullRefresh() {
        // When false, there is no refresh layout and all loading shows in the full-screen view.
        return true;
    }

    /**
     * Optional extra view; when not null it is added to the container hidden.
     */
    public View createExtraView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return null;
    }

    /**
     * Runs from the message posted by loadLazy; BaseLoadFragment refreshes here when
     * shouldRefreshOnResume is true.
     */
    public void onLazyLoad() {

    }

    public boolean isLoaded() {
        return loaded;
    }

    public ViewSwitcher getStateManager() {
        // Null before onCreateView and when the subclass has no layout.
        return stateManager;
    }


    public FrameLayout getContainer() {
        return container;
    }
}
