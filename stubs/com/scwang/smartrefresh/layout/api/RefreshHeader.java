// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshHeader).
package com.scwang.smartrefresh.layout.api;

/**
 * A view shown above the content while refreshing.
 */
public interface RefreshHeader extends RefreshInternal {
}
