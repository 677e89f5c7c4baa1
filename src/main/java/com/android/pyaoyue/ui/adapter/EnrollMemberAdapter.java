/*
 * Backs a list widget with one row per enrolment member, showing the member's rounded avatar, name
 * and invite text plus a horizontal strip with the avatars of that member's inviters. Rows are
 * recycled: getView inflates a row once, caches its child views in a ViewHolder stored as the
 * view's tag, and on reuse only rebinds data. The constructor keeps the given list by reference,
 * so later changes to it appear once the adapter is notified.
 */
package com.android.pyaoyue.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pyaoyue.R;
import com.android.pyaoyue.modle.bean.EnrollActDetailMemberVos;
import com.oblatec.core.util.image.ImageLoader;

import java.util.List;

public class EnrollMemberAdapter extends BaseAdapter {

    private List<EnrollActDetailMemberVos> members;
    private Context context;

    public EnrollMemberAdapter(Context context, List<EnrollActDetailMemberVos> members){
        this.members = members;
        this.context = context;
    }


    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows a position and not a member when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means no recycled row is available. Otherwise the holder saved by
        // setTag on an earlier call is reused, so the findViewById lookups run once per row view.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_index_child,null,true);
            holder.avatarsLayout = (LinearLayout) convertView.findViewById(R.id.rl_registration_yuedmore);
            holder.headerView = (ImageView) convertView.findViewById(R.id.iv_registration_header);
            holder.inviteInfo = (TextView) convertView.findViewById(R.id.tv_registration_hadyued);
            holder.moreButton = (TextView) convertView.findViewById(R.id.iv_registration_yuedmore);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_registration_name);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        EnrollActDetailMemberVos member = members.get(position);
        // A null entry skips all binding, so a recycled row keeps whatever it last showed.
        if (member != null){
            ImageLoader.loadRoundedImage(context, R.mipmap.default_header, R.mipmap.default_header,
                    member.headUrl, holder.headerView);
            holder.inviteInfo.setText(member.inviterNumAndRoadTime);
            holder.nameView.setText(member.nickname);

            List<EnrollActDetailMemberVos.MineInvitersBean> mineInviters = member.mineInviters;
            // The more button appears once the inviter list has more than 9 entries. For example,
            // 12 inviters show the button and, with the loop below, 10 avatars.
            if (mineInviters.size() > 9){
                holder.moreButton.setVisibility(View.VISIBLE);
            }else {
                holder.moreButton.setVisibility(View.GONE);
            }

            // A recycled row still holds the previous member's avatars, so the strip is emptied
            // before it is refilled.
            holder.avatarsLayout.removeAllViews();
            for (int i = 0; i < mineInviters.size(); i++) {
                // Breaks after index 9, so at most 10 avatars are inflated, at indices 0 to 9.
                if (i > 9) {
                    break;
                }
                // Inflated against the strip so its layout params fit the strip, but not attached,
                // so addView attaches it exactly once. The cast requires the item layout's root to
                // be an ImageView.
                View avatar = LayoutInflater.from(context).inflate(R.layout.item_praise, holder.avatarsLayout, false);
                ImageView imageView = (ImageView) avatar;
                ImageLoader.loadRoundedImage(context, R.mipmap.default_header, R.mipmap.default_header,
                        mineInviters.get(i).headUrl, imageView);
                holder.avatarsLayout.addView(avatar);
            }
        }
        return convertView;
    }

    class ViewHolder {

        private LinearLayout avatarsLayout;
        private ImageView headerView;
        private TextView inviteInfo;
        private TextView moreButton;
        private TextView nameView;
    }
}
