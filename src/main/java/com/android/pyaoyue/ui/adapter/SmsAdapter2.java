/*
 * Binds system message items into a RecyclerView with the item_msg_system layout: the base adapter
 * calls fillData for each item, which passes to bindSmsItem to set the content and time text and
 * to colour the content by read status.
 */
package com.android.pyaoyue.ui.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.android.pyaoyue.R;
import com.android.pyaoyue.modle.bean.SMS;

public class SmsAdapter2 extends BGARecyclerViewAdapter<SMS> {


    public SmsAdapter2(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_msg_system);

    }

    protected void bindSmsItem(BGAViewHolderHelper helper, int position, SMS sms){
        // Null content or time is replaced by fixed placeholder text, so a recycled row never
        // shows the previous item's text.
        helper.setText(R.id.tv_content, sms.content == null ? "暂无内容" : sms.content); //内容
        helper.setText(R.id.tv_time, sms.creationTime == null ?  "未知" : sms.creationTime);
        // Only the exact status string UNREAD gets the darker grey. Any other value, null
        // included, shows in the lighter grey.
        if ("UNREAD".equals(sms.status)){
            helper.getTextView(R.id.tv_content).setTextColor(Color.parseColor("#616060"));
        }else {
            helper.getTextView(R.id.tv_content).setTextColor(Color.parseColor("#BBBBBB"));
        }
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, SMS sms) {
        bindSmsItem(helper,position,sms);
    }
}
