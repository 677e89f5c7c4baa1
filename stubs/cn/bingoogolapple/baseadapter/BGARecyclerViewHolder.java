// Stand-in for BGABaseAdapter (cn.bingoogolapple.baseadapter.BGARecyclerViewHolder): a RecyclerView holder with its helper.
package cn.bingoogolapple.baseadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BGARecyclerViewHolder extends RecyclerView.ViewHolder {

    protected final BGAViewHolderHelper mViewHolderHelper;

    public BGARecyclerViewHolder(RecyclerView recyclerView, View itemView) {
        super(itemView);
        mViewHolderHelper = new BGAViewHolderHelper(recyclerView, itemView);
    }

    public BGAViewHolderHelper getViewHolderHelper() {
        return mViewHolderHelper;
    }
}
