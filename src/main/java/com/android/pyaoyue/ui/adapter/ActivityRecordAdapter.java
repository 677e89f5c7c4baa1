/*
 * Shows one event record per row with title, start time, address, a status label and a picture. A
 * tap on the row forwards that row's Activities to the listener. Null text fields fall back to
 * placeholder texts.
 */
package com.android.pyaoyue.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.android.pyaoyue.R;
import com.android.pyaoyue.modle.bean.Activities;
import com.oblatec.core.util.StringUtils;
import com.oblatec.core.util.image.ImageLoader;

public class ActivityRecordAdapter extends BGARecyclerViewAdapter<Activities> {

    /**
     * Called on each row tap and used without a null check, so it must be non-null.
     */
    OnItemClickListener listener;
    public ActivityRecordAdapter(RecyclerView recyclerView, OnItemClickListener listener) {
        super(recyclerView, R.layout.item_activites_record);
        this.listener = listener;
    }

    protected void bindData(BGAViewHolderHelper helper, int position, final Activities model) {
        helper.setText(R.id.tv_title, model.actTitle==null?"暂无内容":model.actTitle);
        helper.setText(R.id.tv_time, model.startTime==null?"未知":model.startTime);
        helper.setText(R.id.tv_address, model.address==null?"未知":model.address);
        TextView tvStart = helper.getTextView(R.id.tv_start_status);
        TextView tvFinish = helper.getTextView(R.id.tv_finish_status);
        String status =  model.status;
        if (StringUtils.isEmpty(status)){
            tvStart.setVisibility(View.GONE);
            tvFinish.setVisibility(View.GONE);
        }else {
            // Status "0" shows the start label as not started and "1" as in progress; "2" shows
            // only the finish label. Any other non-empty value changes neither label, so a
            // recycled row keeps what its last binding set.
            if(status.equalsIgnoreCase("0")){
                tvStart.setVisibility(View.VISIBLE);
                tvFinish.setVisibility(View.GONE);
                tvStart.setText("未开始");
            }else if(status.equalsIgnoreCase("1")){
                tvStart.setVisibility(View.VISIBLE);
                tvFinish.setVisibility(View.GONE);
                tvStart.setText("进行中");
            }else if(status.equalsIgnoreCase("2")){
                tvStart.setVisibility(View.GONE);
                tvFinish.setVisibility(View.VISIBLE);
            }
        }

        ImageView ivHeader = helper.getView(R.id.iv_header);
        // Loads picUrl into the header image, with the default image as placeholder.
        ImageLoader.loadImageWithTransform(mContext,R.drawable.ic_load_img_default,model.picUrl, ivHeader);

        LinearLayout llRecord = helper.getView(R.id.ll_activity_record);
        llRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(model);
            }
        });
    }

    /**
     * Base-adapter hook that delegates to bindData.
     */
    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, Activities model) {
        bindData(helper, position, model);
    }

    public interface OnItemClickListener{
        void onItemClick(Activities activity);
    }
}
