/*
 * Consumes ListPage results and drives a ListContract view. Each page is stored in the PageView
 * callback, then replaces the list if it is the first page or is appended otherwise, and hasMore
 * follows the callback's last-page test. Errors and completion end loading and dispose the
 * observer.
 */
package com.norlarix.base.page;

import com.norlarix.base.contract.ListContract;

import io.reactivex.observers.DisposableObserver;

public class PageObserver<T> extends DisposableObserver {
    private ListContract<T> view;
    private final PageView<T> callback;

    public PageObserver(ListContract<T> view, PageView<T> callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onComplete() {
        try {
            view.setLoadingState(false);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            dispose();
        }
    }

    @Override
    public void onNext(Object listPage) {
        handleResult((ListPage<T>) listPage);
    }

    @Override
    public void onError(Throwable e) {
        try {
            view.showToast(e.getMessage());
            view.setLoadingState(false);
            // An error before any page has loaded shows the error state and stops paging, while a
            // later error keeps the loaded list and only shows a toast.
            if (callback.getCurrentPage() == null) {
                view.showError();
                view.setHasMore(false);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }finally {
            dispose();
        }
    }

    public void handleResult(ListPage<T> listPage) {
        if (listPage == null || listPage.getData() == null) {
            handleEmpty(listPage);
            return;
        }
        // Stored before the empty check so the isLastPage call below reads this page.
        callback.setCurrentPage(listPage);
        // An empty list that the callback reports as the last page is handled as empty, and
        // showEmpty fires only on page 1, so an empty page 3 just stops further loading.
        if (listPage.getData().size() < 1 && callback.isLastPage()) {
            handleEmpty(listPage);
            return;
        }

        view.showContent();
        if (callback.getCurrentPage().isFirstPage())
            view.replaceData(callback.getCurrentPage().getData());
        else
            view.appendData(callback.getCurrentPage().getData());
        view.setHasMore(!callback.isLastPage());
    }

    private void handleEmpty(ListPage<T> listPage) {
        view.setLoadingState(false);
        view.setHasMore(false);
        if (listPage != null && listPage.isFirstPage())
            view.showEmpty();
    }
}
