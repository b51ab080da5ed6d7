// Stand-in for the SwipeToLoadLayout library (com.aspsine.swipetoloadlayout), which is not
// available from any registry: only the members this app calls.
package com.aspsine.swipetoloadlayout;

/** Called when loading more starts. */
public interface OnLoadMoreListener {
    void onLoadMore();
}
