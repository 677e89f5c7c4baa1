// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshFooter).
package com.scwang.smartrefresh.layout.api;

/**
 * A view shown below the content while loading more.
 */
public interface RefreshFooter extends RefreshInternal {

    /**
     * Switches the footer to its "no more data" look; true when the footer supports it.
     */
    boolean setNoMoreData(boolean noMoreData);
}
