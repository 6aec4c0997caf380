/*
 * Runs a paged list on top of the state views of BaseStateFragment. A refresh clears currentPage
 * and asks the subclass's onLoadListData for the first page; load-more asks for the page after
 * currentPage. Each result is mapped to a ListPage and handed to a PageObserver built with this
 * fragment for both arguments, and the PageView and ListContract methods here are what it can call
 * back. An optional header adapter holds the RecyclerView until restoreAdapter installs the
 * content adapter, once.
 */
package com.norlarix.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norlarix.base.page.ListPage;
import com.norlarix.base.page.ListPageMapper;
import com.norlarix.base.page.Page;
import com.norlarix.base.page.PageObserver;
import com.norlarix.base.page.PageView;
import com.norlarix.base.contract.ListContract;
import com.norlarix.base.ui.BaseListAdapter;
import com.norlarix.base.ui.ListAdapter;
import com.norlarix.base.util.RecyclerViewUtils;
import com.norlarix.base.widget.SuperRecyclerView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Paged list screen. Subclasses supply the adapter and onLoadListData; a refresh loads page 1 and
 * load-more asks for the page after currentPage.
 */
public abstract class BaseLoadFragment<T> extends BaseStateFragment implements PageView<T>, ListContract<T>, SuperRecyclerView.OnItemClickListener, SuperRecyclerView.OnLoadMoreListener{
    /**
     * Found in onViewCreated and null before it, which is why scrollToTop checks it;
     * setLoadMoreEnabled and the list methods expect it set.
     */
    protected SuperRecyclerView recyclerView;
    /**
     * Newest page received through setCurrentPage; load-more continues from its getNextPage(). It
     * is null before the first page and again from the start of every refresh.
     */
    private ListPage<T> currentPage;
    /**
     * Given to ListPageMapper with each request, so setPageSize affects only requests made after
     * it.
     */
    private int pageSize = ListPage.DEFAULT_PAGE_SIZE;
    /**
     * Created once in onCreate and never replaced; showEmpty, showError, getItems and the list
     * methods use it without a null check.
     */
    private ListAdapter<T> contentAdapter;

    /**
     * 加载更多中
     */
    private Disposable loadSubscription;
    /**
     * Null unless createHeaderAdapter supplies one, and set to null once restoreAdapter has
     * installed the content adapter.
     */
    private RecyclerView.Adapter headerAdapter;

    /**
     * Both ListContract entry points go through appendList and replaceList, so the adapter swap
     * and the content state happen before items change.
     */
    @Override
    public void appendData(List<T> data) {
        appendList(data);
    }

    @Override
    public void replaceData(List<T> data) {
        replaceList(data);
    }

    @Override
    public int onGetLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adapters are made here, before any view exists, so onViewCreated can attach them and
        // they last as long as the fragment instance rather than its view.
        contentAdapter = onCreateAdapter();
        headerAdapter = createHeaderAdapter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(createLayoutManager());
        shouldAddDivider();
        // The subclass hook sees the layout manager set but no adapter attached yet.
        onViewReady(recyclerView);
        // The header adapter stays in place until data, an empty result or a retry makes
        // restoreAdapter swap in the content adapter.
        if (headerAdapter != null) {
            RecyclerViewUtils.onPlaceholderAdapter(recyclerView);
            recyclerView.setAdapter(headerAdapter);
        }
        setLoadMoreEnabled(isLoadMore());
        recyclerView.setOnItemClickListener(this);
        // When shouldRefreshOnResume is true, onLazyLoad does the first load instead, so only one
        // request starts. Posting runs refresh after view setup has finished.
        if (!shouldRefreshOnResume() && enableAutoRefresh()) {
            post(this::refresh);
        }
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    protected @NonNull
    RecyclerView.LayoutManager createLayoutManager() {
        // The default is a vertical list; scrollToTop works only with a LinearLayoutManager or a
        // subclass of it.
        return new LinearLayoutManager(mContext);
    }

    protected boolean enableAutoRefresh() {
        return true;
    }

    protected boolean shouldAddDivider() {
        return true;
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        if (shouldRefreshOnResume())
            refresh();
    }

    protected boolean shouldRefreshOnResume() {
        return false;
    }

    protected void onViewReady(SuperRecyclerView recyclerView) {
    }

    public void setLoadMoreEnabled(boolean enabled) {
        recyclerView.setOnLoadMoreListener(enabled ? this : null);
        recyclerView.setHasMoreEnable(enabled);
    }

    /**
     * When this returns false, setHasMore does nothing and onViewCreated never attaches the
     * load-more listener.
     */
    public boolean isLoadMore() {
        return true;
    }

    protected @Nullable
    RecyclerView.Adapter createHeaderAdapter() {
        // Return an adapter to show as placeholder content; with null nothing is attached until
        // the first result installs the content adapter.
        return null;
    }

    protected abstract @NonNull
    ListAdapter<T> onCreateAdapter();

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Cleared so that a failed refresh goes to the retry state in PageObserver.onError, and
        // isLastPage reports true until a page arrives.
        currentPage = null;
        Observable<? extends List<T>> observable = onLoadListData(Page.FIRST_PAGE);
        if (observable != null)
            subscribe((Disposable) observable
                    .map(ListPageMapper.of(Page.FIRST_PAGE, pageSize))
                    .subscribeWith(new PageObserver(this, this)));
        else {
            // With no request to make, the loading indicator is hidden at once.
            setLoadingState(false);
        }
    }

    @Override
    public ListPage<T> getCurrentPage() {
        return currentPage;
    }

    @Override
    public void setCurrentPage(@NonNull ListPage<T> currentPage) {
        this.currentPage = currentPage;
    }

    @Override
    public boolean isLastPage() {
        if (currentPage != null) {
            return currentPage.isLastPage();
        }
        return true;
    }

    /**
     * Returns the request for one page number: refresh passes Page.FIRST_PAGE and load-more passes
     * currentPage.getNextPage(). Null means nothing is requested.
     */
    protected abstract Observable<? extends List<T>> onLoadListData(int page);

    @Override
    public void onLoadMore(SuperRecyclerView view) {
        // Before any page has loaded there is no page to continue from, so paging is switched off
        // instead.
        if (currentPage == null) {
            setHasMore(false);
            return;
        }
        // A new request starts only when none was made yet or loadSubscription.isDisposed() returns true;
        // otherwise the call does nothing.
        if (loadSubscription == null || loadSubscription.isDisposed()) {
            Observable<? extends List<T>> observable = onLoadListData(currentPage.getNextPage());
            if (observable != null) {
                // The same next-page number goes to the mapper, so the resulting ListPage is
                // tagged with the page that was asked for.
                loadSubscription = (Disposable) observable
                        .map(ListPageMapper.of(currentPage.getNextPage(), pageSize))
                        .subscribeWith(new PageObserver(this, this));
                // Kept in loadSubscription so the check above ignores further load-more calls
                // while this request is live.
                subscribe(loadSubscription);
            }
        }
    }

    protected void restoreAdapter() {
        // The swap, item animation and layout animation happen only once, when the content adapter
        // first replaces another adapter. headerAdapter is then dropped.
        if (recyclerView.getOriginAdapter() != contentAdapter) {
            recyclerView.setAdapter((RecyclerView.Adapter) contentAdapter);
            if (contentAdapter instanceof BaseListAdapter)
                ((BaseListAdapter) contentAdapter).setAnimateItems(true);
            recyclerView.scheduleLayoutAnimation();
            RecyclerViewUtils.onContentAdapter(recyclerView);
            headerAdapter = null;
        }
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        restoreAdapter();
        // clear runs after the swap, so it empties the content adapter and not the header adapter.
        contentAdapter.clear();
    }

    @Override
    public void showError() {
        super.showError();
        restoreAdapter();
        // An error also leaves the content adapter empty; a retry from the error view starts again
        // from the first page.
        contentAdapter.clear();
    }

    /**
     * restoreAdapter runs first so the items land in the content adapter, not in the header
     * adapter.
     */
    public void replaceList(List<T> data) {
        restoreAdapter();
        showContent();
        contentAdapter.setItems(data);
    }

    public void appendList(List<T> data) {
        restoreAdapter();
        showContent();
        contentAdapter.addAll(data);
    }

    @Override
    public void setHasMore(boolean hasMore) {
        if (isLoadMore()) {
            // Leaves any header adapter first, so the has-more state is set while the view shows
            // the content adapter.
            restoreAdapter();
            recyclerView.setHasMore(hasMore);
        }
    }

    public List<T> getItems() {
        return contentAdapter.getItems();
    }
    public void refreshItem(int index) {
        // Notifies whichever adapter is installed, which is the header adapter until
        // restoreAdapter has run.
        recyclerView.getOriginAdapter().notifyItemChanged(index);
    }

    @Override
    public void onItemClick(View target, int position) {

    }

    @Override
    public void onItemLongClick(View target, int position) {

    }

    /**
     * Removes from the list returned by getItems, then notifies that position. An index outside
     * that list throws IndexOutOfBoundsException.
     */
    public void removeItem(int index) {
        getItems().remove(index);
        recyclerView.getOriginAdapter().notifyItemRemoved(index);
    }

    public void updateEmptyState(boolean empty) {
        // Only true swaps in the content adapter; setKeepVisible gets the flag either way.
        if (empty)
            restoreAdapter();
        getStateManager().setKeepVisible(empty);
    }

    public void scrollToTop() {
        // Does nothing before the view exists or when the layout manager is not linear.
        if (recyclerView == null)
            return;
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager))
            return;
        // When far down the list, it jumps to item 12 first, so the smooth scroll back to 0 covers
        // at most 12 items.
        if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() > 12) {
            recyclerView.scrollToPosition(12);
        }
        recyclerView.smoothScrollToPosition(0);
    }

}
