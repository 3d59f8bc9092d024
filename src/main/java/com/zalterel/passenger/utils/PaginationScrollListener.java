/*
 * Abstract RecyclerView scroll listener for paged lists: each scroll callback asks the subclass
 * for more items unless it reports a load in progress or the last page. Subclasses should set
 * their loading flag inside loadMoreItems, or every scroll event requests again.
 */
package com.zalterel.passenger.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener {

    LinearLayoutManager layoutManager;

    public PaginationScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (!isLoading() && !isLastPage()) {
            loadMoreItems();
        }
    }


    protected abstract void loadMoreItems();

    public abstract int getTotalPageCount();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();
}
