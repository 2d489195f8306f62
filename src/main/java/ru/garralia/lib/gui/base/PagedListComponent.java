/*
 * Paged list that combines pull-to-refresh, a recycler view and a page loader as child components.
 * The first request starts in bindViews. Each further page is requested when the list reaches its
 * bottom and the previous page was full. Results arrive through requestCallback, which writes them
 * into the adapter and updates the empty state. A pull or a reload click goes back to page 1 and
 * replaces all data. The page, hasMore and resetPending fields hold the paging state shared by the
 * scroll listener, the callbacks and refresh.
 */
package ru.garralia.lib.gui.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.gui.base.request.PageRequest;
import ru.garralia.lib.gui.base.request.PageRequestCallback;
import ru.garralia.lib.gui.base.request.component.PagedComponent;
import ru.garralia.lib.gui.base.request.component.RequestableComponent;
import ru.garralia.lib.http.rxapi.dialog.LoadingIndicator;
import ru.garralia.lib.model.Page;
import ru.garralia.lib.util.EndlessScrollListener;
import ru.garralia.lib.util2.ViewUtils;

public class PagedListComponent<Item, Result extends List<Item>> extends BaseComponent implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Keeps all items in one list. Its mutators only change the list, so the view must be notified
     * afterwards, which RecyclerComponent.updateEmptyState does unless called silently.
     */
    public abstract static class PagedAdapter<Item, ViewHolder extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<ViewHolder> {
        private final List<Item> data = new ArrayList<Item>();

        public final void addData(List<Item> data) {
            this.data.addAll(data);
        }

        public final Item getItem(int position) {
            return data.get(position);
        }

        @Override
        public final int getItemCount() {
            return data.size();
        }

        public final boolean isEmpty() {
            return getItemCount() == 0;
        }

        public final void remove(int position) {
            data.remove(position);
        }

        public final void remove(Item item) {
            data.remove(item);
        }

        public final void replace(Item oldItem, Item newItem) {
            // Keeps the old item's position. If the old item is absent, indexOf gives -1 and the
            // remove throws.
            int index = data.indexOf(oldItem);
            data.remove(index);
            data.add(index, newItem);
        }

        public final void setData(List<Item> data) {
            this.data.clear();
            this.data.addAll(data);
        }

        // Puts the page's items at their positions and drops everything after the page's end.
        public final void addData(List<Item> data, Page page) {
            // Page numbers start at 1, so page 2 of size 10 covers positions 10 to 19. Existing
            // positions are overwritten and missing ones are appended at the current end.
            // Everything after startIndex plus the page's length is then cut off. So reloading
            // page 2 with 7 items leaves 17 items and drops any later pages.
            int index = page.getNum() - 1;
            int startIndex = index * page.getSize();
            for (int i = 0; i < data.size(); i++) {
                int position = startIndex + i;
                if (this.data.size() > position) {
                    this.data.set(position, data.get(i));
                } else {
                    this.data.add(data.get(i));
                }
            }
            while (this.data.size() > startIndex + data.size()) {
                this.data.remove(this.data.size() - 1);
            }
        }
    }

    /**
     * Starts at page number 1. getPageSize is called from this field initializer, so a subclass
     * override runs before the subclass's own fields are set.
     */
    private Page page = new Page(getPageSize(), 1);

    /**
     * True only after a page came back with at least a full page of items. It is cleared before
     * each next-page request so that further scroll events do not send duplicate requests.
     */
    private boolean hasMore = false;

    /**
     * Set by onRefresh, so the next successful result replaces the adapter data instead of being
     * merged in by page.
     */
    private boolean resetPending = false;

    private boolean showErrors = true;

    /**
     * Passed to updateEmptyState; while true, the adapter is not notified of new data.
     */
    private boolean silentUpdate = false;

    private final PageRequestCallback<Result> requestCallback = new PageRequestCallback<Result>() {
        @Override
        public void onError(String message) {
            // Stops the pull-to-refresh spinner whether or not errors are shown. A message
            // containing TimeoutException gets an extra dialog on top of the usual error display.
            findComponent(PullableComponent.class).hide();
            if (showErrors) {
                if (message != null && message.contains("TimeoutException")) {
                    ViewUtils.showMessageDialog(getContext(), LibResources.LibStrings.timeout_exception);
                }
                showError(message);
            }
        }

        @Override
        public void onPageSuccess(Result data, Page page) {
            findComponent(PullableComponent.class).hide();
            if (findComponent(PagedComponent.class) != null) {
                findComponent(PagedComponent.class).hide();
            }
            if (page == null) {
                throw new IllegalStateException("Page must be non null");
            }
            if (data != null) {
                PagedAdapter<Item, ?> adapter = (PagedAdapter) findComponent(RecyclerComponent.class).getAdapter();
                // After a refresh the whole list is replaced and this.page stays at the reset
                // page. Otherwise the page is merged at its position and the current page number
                // follows the returned page, which matters when loadPage asked for some other
                // page. A short page, such as 7 items out of 10, leaves hasMore false and stops
                // further loading.
                if (resetPending) {
                    adapter.setData(data);
                    resetPending = false;
                } else {
                    adapter.addData(data, page);
                    PagedListComponent.this.page.setNum(page.getNum());
                }
                hasMore = data.size() >= page.getSize();
            }
            findComponent(PullableComponent.class).hide();
            // Notifies the adapter unless silentUpdate is set, then switches between the list and
            // the empty placeholder.
            findComponent(RecyclerComponent.class).updateEmptyState(silentUpdate);
        }
    };

    private PageRequest<Result> requester;
    private PagedAdapter<Item, ? extends RecyclerView.ViewHolder> adapter;

    public PagedListComponent(PageRequest<Result> pageRequester, PagedAdapter<Item, ? extends RecyclerView.ViewHolder> adapter) {
        this.requester = pageRequester;
        this.adapter = adapter;
    }

    private void loadMoreIfNeeded() {
        if (hasMore) {
            // canScrollVertically(1) returning false means the list is at its bottom. hasMore is
            // cleared before the request, so scroll events do nothing until onPageSuccess sets it
            // again.
            if (!findComponent(RecyclerComponent.class).recyclerView.canScrollVertically(1)) {
                hasMore = false;
                page.increment();
                requestPage();
            }
        }
    }

    private void requestPage() {
        // The indicator is chosen anew for each request, so it matches whether the list is empty
        // at that moment.
        findComponent(PagedComponent.class).setLoadingListener(chooseLoader());
        findComponent(PagedComponent.class).loadPage(page);
    }

    // An empty list shows the full-screen progress, otherwise the pull-to-refresh one.
    private LoadingIndicator chooseLoader() {
        return findComponent(RecyclerComponent.class).getAdapter().getItemCount() == 0 ? findComponent(PagedComponent.class) : findComponent(PullableComponent.class);
    }

    @Override
    public void onRefresh() {
        // Goes back to the first page and marks the coming result to replace existing data, then
        // requests again.
        page.reset();
        resetPending = true;
        requestPage();
    }

    public final void loadPage(int firstItemPosition) {
        // Maps an item position to the page that holds it, with pages numbered from 1. With the
        // default size of 10, position 25 gives 25 / 10 + 1 = page 3. this.page is not changed
        // here; the page number is taken over when the result arrives.
        int pageNum = (firstItemPosition / getPageSize()) + 1;
        findComponent(PagedComponent.class).setLoadingListener(chooseLoader());
        findComponent(PagedComponent.class).loadPage(new Page(getPageSize(), pageNum));
    }

    @Override
    public void bindViews(View root) {
        super.bindViews(root);
        ButterKnife.bind(this, root);
        EndlessScrollListener.OnLoadMoreListener scrollListener = new EndlessScrollListener.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreIfNeeded();
            }
        };
        // Children were already attached by attach before bindViews runs, so the recycler view
        // exists here. The first page is requested as soon as the views are bound.
        findComponent(RecyclerComponent.class).getRecyclerView().addOnScrollListener(new EndlessScrollListener(scrollListener));
        requestPage();
    }

    /**
     * Subclasses can override this to use the message; the default ignores it and shows the
     * generic error state.
     */
    protected void showError(String error) {
        findComponent(RequestableComponent.class).showOtherError();
    }

    public void setShowErrors(boolean showErrors) {
        this.showErrors = showErrors;
    }

    @Override
    protected ComponentManager createManager() {
        // The constructor arguments end up here: the adapter goes to the recycler, and the
        // requester and callback go to the loader. A reload click on the loader takes the same
        // path as a pull, through onRefresh.
        return new ComponentManager.ComponentManagerBuilder()
                .addComponent(new PullableComponent(this))
                .addComponent(new RecyclerComponent(adapter))
                .addComponent(new PagedComponent<Result>(requester, requestCallback) {
                    @Override
                    protected void onReloadClick() {
                        PagedListComponent.this.onRefresh();
                    }
                })
                .build();
    }

    /**
     * Default page size. Overriding it changes the initial page and the position-to-page mapping
     * in loadPage.
     */
    protected int getPageSize() {
        return 10;
    }
}
