// Stand-in for BGABaseAdapter (cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter): a RecyclerView adapter that binds items through fillData.
package cn.bingoogolapple.baseadapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Every item is inflated from the layout given to the constructor and filled by fillData.
 *
 * @param <M> the item model
 */
public abstract class BGARecyclerViewAdapter<M> extends RecyclerView.Adapter<BGARecyclerViewHolder> {

    protected int mDefaultItemLayoutId;
    protected Context mContext;
    protected List<M> mData;
    protected RecyclerView mRecyclerView;
    protected BGAHeaderAndFooterAdapter mHeaderAndFooterAdapter;

    public BGARecyclerViewAdapter(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mContext = recyclerView.getContext();
        mData = new ArrayList<>();
    }

    public BGARecyclerViewAdapter(RecyclerView recyclerView, @LayoutRes int defaultItemLayoutId) {
        this(recyclerView);
        mDefaultItemLayoutId = defaultItemLayoutId;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * The view type is the item's layout id.
     */
    @Override
    public int getItemViewType(int position) {
        if (mDefaultItemLayoutId == 0) {
            throw new RuntimeException("请在 " + getClass().getSimpleName() + " 中重写 getItemViewType 方法返回布局资源 id，或者使用 BGARecyclerViewAdapter 两个参数的构造方法 BGARecyclerViewAdapter(RecyclerView recyclerView, int itemLayoutId)");
        }
        return mDefaultItemLayoutId;
    }

    @Override
    public BGARecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(viewType, parent, false);
        // The holder gets no item or child click listeners. The stub lacks the library's listener
        // setters such as setOnRVItemClickListener, so clicks on items reach only listeners that
        // fillData sets.
        return new BGARecyclerViewHolder(mRecyclerView, itemView);
    }

    @Override
    public void onBindViewHolder(BGARecyclerViewHolder viewHolder, int position) {
        fillData(viewHolder.getViewHolderHelper(), position, getItem(position));
    }

    /**
     * Fills one item's views from its model.
     */
    protected abstract void fillData(BGAViewHolderHelper helper, int position, M model);

    public M getItem(int position) {
        return mData.get(position);
    }

    public List<M> getData() {
        return mData;
    }

    /**
     * Replaces the items: a non-empty list is kept as the data (not copied), a null or empty one
     * clears the current data. It takes a list of any subtype of M (the library takes List<M>),
     * so an adapter of Object can be given a list of its real items.
     */
    @SuppressWarnings("unchecked")
    public void setData(List<? extends M> data) {
        if (data != null && !data.isEmpty()) {
            mData = (List<M>) data;
        } else {
            mData.clear();
        }
        notifyDataSetChangedWrapper();
    }

    /**
     * Appends the items at the end.
     */
    public void addMoreData(List<? extends M> data) {
        if (data != null && !data.isEmpty()) {
            int positionStart = mData.size();
            mData.addAll(data);
            notifyItemRangeInserted(positionStart, data.size());
        }
    }

    /**
     * Redraws every item, also through the header wrapper when there is one.
     */
    public final void notifyDataSetChangedWrapper() {
        // This notifies only this adapter, and the header wrapper hears it through the observer it
        // registered. The library instead notifies the wrapper directly when one exists.
        notifyDataSetChanged();
    }

    public void addHeaderView(View headerView) {
        getHeaderAndFooterAdapter().addHeaderView(headerView);
    }

    /**
     * The adapter to give the RecyclerView when header views are used.
     */
    public BGAHeaderAndFooterAdapter getHeaderAndFooterAdapter() {
        if (mHeaderAndFooterAdapter == null) {
            synchronized (this) {
                if (mHeaderAndFooterAdapter == null) {
                    mHeaderAndFooterAdapter = new BGAHeaderAndFooterAdapter(this);
                }
            }
        }
        return mHeaderAndFooterAdapter;
    }
}
