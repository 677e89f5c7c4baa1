/*
 * Shows VIP recharge plans as selectable rows, with one plan selected at a time. The selection is
 * tracked both in selectedPosition and in each bean's isSelected flag. On the first bind of row 0,
 * that row is marked selected and reported to the listener. A click on a different row reports the
 * new plan, then clears the old bean's flag and refreshes that row.
 */
package com.android.pyaoyue.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.pyaoyue.R;
import com.android.pyaoyue.modle.bean.VIP;

import java.util.List;

public class VipRechargeAdapter extends RecyclerView.Adapter {
    private List<VIP.VIPBean> vipList;
    private VipSelectListener listener;
    /**
     * Starts at 0 to match the automatic selection of the first row.
     */
    private int selectedPosition =0;
    private final Context context;

    public VipRechargeAdapter(List<VIP.VIPBean> vipList, VipSelectListener listener, Context context) {
        this.vipList = vipList;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Clears the previous bean's flag and rebinds its row so it turns unselected, then records the
     * new index.
     */
    private void setSelectedPosition(int selectedPosition) {
        if (this.selectedPosition >= 0) {
            vipList.get(this.selectedPosition).isSelected = false;
            notifyItemChanged(this.selectedPosition);
        }
        this.selectedPosition = selectedPosition;
    }

    /**
     * Makes the automatic selection of row 0 happen only once, even when that row is bound again
     * later.
     */
    private boolean firstBind = true;

    @Override
    public int getItemCount() {
        return vipList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final RechargeViewHolder holder = (RechargeViewHolder) viewHolder;
        if (vipList != null) {
            VIP.VIPBean bean = vipList.get(position);
            holder.tv_day.setText(bean.dayNum + "天");
            holder.tv_money.setText("¥" + bean.amounts);
            // The discount is origPrice minus amounts; for example, origPrice 30 and amounts 25
            // show "优惠¥5".
            holder.tv_discount.setText("优惠¥" + (bean.origPrice - bean.amounts));
            if (position == 0 && firstBind) {
                holder.itemView.setSelected(true);
                listener.onVipSelected(vipList.get(position));
                bean.isSelected = true;
                firstBind = false;
            }
            // Holders are recycled, so the selected state is always reset from the bean's flag.
            if (bean.isSelected) {
                holder.itemView.setSelected(true);
            } else {
                holder.itemView.setSelected(false);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.itemView.setSelected(true);
                    // A click on the row that is already selected changes nothing and does not
                    // notify the listener again.
                    if (position != selectedPosition) {
                        listener.onVipSelected(vipList.get(position));
                        setSelectedPosition(position);
                    }
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's layout params from the XML are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge, null);
        return new RechargeViewHolder(view);
    }

    class RechargeViewHolder extends RecyclerView.ViewHolder {
        TextView tv_day;
        TextView tv_money;
        TextView tv_discount;

        public RechargeViewHolder(View view) {
            super(view);
            tv_day = (TextView) view.findViewById(R.id.tv_charge_day);
            tv_money = (TextView) view.findViewById(R.id.tv_charge_money);
            tv_discount = (TextView) view.findViewById(R.id.tv_charge_discount);
        }
    }


    public interface VipSelectListener {
        public void onVipSelected(VIP.VIPBean vip);
    }
}
