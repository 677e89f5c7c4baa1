/*
 * Binds SMS messages into activity message rows, showing content and time with fallbacks and a
 * color that depends on read status. The detail button on each row hands that row's model to the
 * SmsClickListener given at construction, which must be non-null.
 */
package com.android.pyaoyue.ui.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.android.pyaoyue.R;
import com.android.pyaoyue.modle.bean.SMS;

public class SmsAdapter extends BGARecyclerViewAdapter<SMS> {
    SmsClickListener listener;

    public SmsAdapter(RecyclerView recyclerView, SmsClickListener listener) {
        super(recyclerView, R.layout.item_msg_activities);
        this.listener = listener;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, SMS model) {
        bindSms(helper,
                position,
                model);
    }

    protected void bindSms(BGAViewHolderHelper helper, int position, final SMS model) {
        // A null content shows "暂无内容" and a null time shows "未知".
        helper.setText(R.id.tv_content, model.content == null ? "暂无内容" : model.content);
        helper.setText(R.id.tv_time, model.creationTime == null ? "未知" : model.creationTime);
        // Only the detail view forwards clicks; the rest of the row has no handler here.
        helper.getView(R.id.tv_lookdetails).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDetailClick(model);
            }
        });
        // "UNREAD" gets the darker text color; any other status, including null, gets the lighter
        // one.
        if ("UNREAD".equals(model.status)) {
            helper.getTextView(R.id.tv_content).setTextColor(Color.parseColor("#616060"));
        } else {
            helper.getTextView(R.id.tv_content).setTextColor(Color.parseColor("#BBBBBB"));
        }
    }

    /**
     * Receives the clicked message so the caller can open its details.
     */
    public interface SmsClickListener {
        public void onDetailClick(SMS model);
    }
}
