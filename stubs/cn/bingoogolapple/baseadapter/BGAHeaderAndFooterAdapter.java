// Stand-in for BGABaseAdapter (cn.bingoogolapple.baseadapter.BGAHeaderAndFooterAdapter): header views in front of an adapter's items.
package cn.bingoogolapple.baseadapter;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows the added header views first, then the inner adapter's items. Changes the inner adapter
 * reports are passed on, shifted past the headers.
 */
public class BGAHeaderAndFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int BASE_ITEM_TYPE_HEADER = 2048;

    /**
     * Only header views are kept. This stub has no footer views and no addFooterView, unlike the
     * library's adapter, which also shows footer views after the inner adapter's items.
     */
    private final SparseArrayCompat<View> mHeaderViews = new SparseArrayCompat<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mInnerAdapter;

    @SuppressWarnings("unchecked")
    public BGAHeaderAndFooterAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> innerAdapter) {
        mInnerAdapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) innerAdapter;
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View headerView) {
        mHeaderViews.put(BASE_ITEM_TYPE_HEADER + mHeaderViews.size(), headerView);
        notifyItemInserted(mHeaderViews.size() - 1);
    }

    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    private boolean isHeaderView(int position) {
        return position < getHeadersCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderView(position)) {
            return mHeaderViews.keyAt(position);
        }
        return mInnerAdapter.getItemViewType(position - getHeadersCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View headerView = mHeaderViews.get(viewType);
        if (headerView != null) {
            if (headerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            return new RecyclerView.ViewHolder(headerView) {
            };
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isHeaderView(position)) {
            mInnerAdapter.onBindViewHolder(holder, position - getHeadersCount());
        }
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + mInnerAdapter.getItemCount();
    }
}
