/*
 * Lists search history strings in a ListView, one text row per string, through a holder cached in
 * each row view's tag. The row count, items and ids come directly from the list and from
 * positions.
 */
package com.android.pyaoyue.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.pyaoyue.R;

import java.util.List;

/**
 * 类说明：搜索记录界面的ListView对应的Adapter
 */
public class SearchRecordsAdapter extends BaseAdapter {
    private Context context;
    private List<String> datas;

    private LayoutInflater inflater;

    public SearchRecordsAdapter(Context context, List<String> datas) {
        this.context = context;
        this.datas = datas;
        inflater = LayoutInflater.from(context);
    }

    //返回数据的数量。
    @Override
    public int getCount() {
        // Both branches return size(), so an empty list gives 0 rows.
        return datas.size() == 0 ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an empty list; otherwise it reads the string at position.
        return datas.size() == 0 ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move whenever the list changes.
        return position;
    }

    //getView方法，把数据与视图绑定在一起
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        RecordViewHolder holder = null;
        // A new row is inflated once and its TextView is stored in the tag; recycled rows reuse
        // that holder instead of looking the view up again.
        if (convertView == null) {
            holder = new RecordViewHolder();
            // Inflating with no parent means the root's layout params from the XML are not
            // applied.
            convertView = inflater.inflate(R.layout.saerch_records_list_item, null);
            holder.content = (TextView) convertView.findViewById(R.id.search_content_tv);
            convertView.setTag(holder);
        } else {
            holder = (RecordViewHolder) convertView.getTag();
        }

        String record = datas.get(position);
        holder.content.setText(record);

        return convertView;
    }

    private class RecordViewHolder {
        TextView content;
    }

}
