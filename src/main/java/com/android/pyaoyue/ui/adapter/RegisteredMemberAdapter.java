/*
 * Binds each enrolled member into a row layout that contains two alternate sub-layouts, ll_start
 * and ll_nostart. The started flag shows one of them and hides the other. Both branches load the
 * avatar and the nickname with fallbacks, set a sign-in status label, draw up to ten inviter
 * avatars, and open UserCenterActivity with the member id passed as "uid". When the attached
 * activity's status is "ACT_END", the label reports the final attendance outcome; otherwise it
 * reports inStatus only. setActivities redraws every row, while setStarted only stores the flag,
 * so the caller must trigger a refresh after changing it.
 */
package com.android.pyaoyue.ui.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.android.pyaoyue.R;
import com.android.pyaoyue.modle.bean.Activities;
import com.android.pyaoyue.modle.bean.EnrollActDetailMemberVos;
import com.android.pyaoyue.ui.activity.UserCenterActivity;
import com.oblatec.core.util.AppUtils;
import com.oblatec.core.util.image.MineGlideUtil;

import java.util.List;

public class RegisteredMemberAdapter extends BGARecyclerViewAdapter<EnrollActDetailMemberVos> {
    /**
     * Chooses which of the two sub-layouts each row shows; read at every bind.
     */
    boolean started=false;
    /**
     * May be null; only the end check reads it, and a null value makes rows use the in-progress
     * sign-in labels.
     */
    Activities activity;

    public RegisteredMemberAdapter(RecyclerView recyclerView, boolean started, Activities activities) {
        super(recyclerView, R.layout.item_registered_member);
        this.started = started;
        this.activity = activities;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, EnrollActDetailMemberVos model) {
        bindMember(helper,
                position,
                model
        );
    }

    /**
     * 报名后的成员列表
     */
    protected void bindMember(final BGAViewHolderHelper helper, int position, final EnrollActDetailMemberVos model) {
        // Both sub-layouts exist in every recycled row, so each bind sets the visibility of both.
        LinearLayout ll_nostart = helper.getView(R.id.ll_nostart);
        LinearLayout ll_start = helper.getView(R.id.ll_start);
        if (started) {
            ll_nostart.setVisibility(View.GONE);
            ll_start.setVisibility(View.VISIBLE);

//            点击按钮时带上成员id 进入用户中心
            ll_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, UserCenterActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", model.id);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });

            ImageView header = helper.getImageView(R.id.iv_registrationstart_header);
            TextView sign_in = helper.getTextView(R.id.tv_registrationstart_signin);
            TextView name = helper.getTextView(R.id.tv_registrationstart_name);
            TextView sharetime = helper.getTextView(R.id.tv_havasharetime);
            TextView havayued = helper.getTextView(R.id.tv_registrationstart_hadyued);
            LinearLayout ll_hadyuedstart = helper.getView(R.id.ll_hadyuedstart);
            TextView yuedmore = helper.getView(R.id.iv_registrationstart_yuedmore);
            RelativeLayout rl_yuedmore = helper.getView(R.id.rl_registrationstart_yuedmore);
//已邀请总数
            havayued.setVisibility(View.GONE);

            MineGlideUtil.loadRoundedImage(mContext, R.mipmap.default_header, R.mipmap.default_header, model.headUrl, header);
            name.setText(model.nickname == null ? "未知" : model.nickname);
            // Falls back to a zero-invites, zero-minutes text when the combined field is null.
            sharetime.setText(model.inviterNumAndRoadTime == null ? "邀约0人/路演时间0分钟" : model.inviterNumAndRoadTime);
            havayued.setText("已邀约" + (model.invitNum == null ? 0 : model.invitNum) + "人");
//            签到情况

            String inStatus = model.inStatus;
            sign_in.setVisibility(View.VISIBLE);
            // After the activity ends, the first match wins: a missing sign-in shows the no-show
            // label no matter what outStatus holds. For example, inStatus "NORMAL" with outStatus
            // "LEAVE_EARLY" shows the leave-early label. Orange marks abnormal states and green
            // the normal sign-out.
            if (activity != null && activity.status.equalsIgnoreCase("ACT_END")) {
                if (model.inStatus.equalsIgnoreCase("NO_SIGN_IN")) {
                    sign_in.setText("爽约");
                    sign_in.setTextColor(Color.parseColor("#F09850"));
                } else if (model.outStatus.equalsIgnoreCase("NO_SIGN_OUT")) {
                    sign_in.setText("未签退");
                    sign_in.setTextColor(Color.parseColor("#F09850"));
                } else if (model.outStatus.equalsIgnoreCase("NORMAL")) {
                    sign_in.setText("正常签退");
                    sign_in.setTextColor(Color.parseColor("#25CE90"));
                } else if (model.outStatus.equalsIgnoreCase("LEAVE_EARLY")) {
                    sign_in.setText("早退");
                    sign_in.setTextColor(Color.parseColor("#F09850"));
                }
            } else {

                // Before the end, only inStatus is read: not signed in, signed in, or late.
                if (inStatus.equalsIgnoreCase("NO_SIGN_IN")) {
                    sign_in.setText("未签到");
                    sign_in.setTextColor(Color.parseColor("#F09850"));
                } else if (inStatus.equalsIgnoreCase("NORMAL")) {
                    sign_in.setText("已签到");
                    sign_in.setTextColor(Color.parseColor("#25CE90"));
                } else if (inStatus.equalsIgnoreCase("LATE")) {
                    sign_in.setText("迟到");
                    sign_in.setTextColor(Color.parseColor("#F09850"));
                }
            }


            // A null list leaves the container's avatars as they are.
            List<EnrollActDetailMemberVos.MineInvitersBean> inviters = model.mineInviters;
            if (inviters != null) {

//                已邀约
                if (inviters.size() > 9) {
                    yuedmore.setVisibility(View.VISIBLE);
                } else {
                    yuedmore.setVisibility(View.GONE);
                }
                // Recycled rows keep their old avatar children, so they are removed before new
                // ones are added.
                ll_hadyuedstart.removeAllViews();

                LayoutInflater inflater = LayoutInflater.from(mContext);
                // i runs from 0 to 9, so at most 10 avatars are drawn: 12 inviters draw 10 and
                // show the indicator, 10 inviters draw 10 and also show it, and 9 draw 9 without
                // it.
                for (int i = 0; i < inviters.size() && i <= 9; i++) {
                    ImageView item = (ImageView) inflater.inflate(R.layout.item_praise, ll_hadyuedstart, false);
                    MineGlideUtil.loadRoundedImage(mContext, R.mipmap.default_header, R.mipmap.default_header, inviters.get(i).headUrl, item);
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    ll_hadyuedstart.addView(item);
                }

                // Requests a redraw of the container after its children have been rebuilt.
                ll_hadyuedstart.invalidate();
            }
        } else {
//开始前
            TextView statusText = helper.getTextView(R.id.tv_registrationstart_status);
            statusText.setVisibility(View.VISIBLE);
            String inStatus = model.inStatus;
            if (activity != null && activity.status.equalsIgnoreCase("ACT_END")) {
                if (model.inStatus.equalsIgnoreCase("NO_SIGN_IN")) {
                    statusText.setText("爽约");
                    statusText.setTextColor(Color.parseColor("#F09850"));
                } else if (model.outStatus.equalsIgnoreCase("NO_SIGN_OUT")) {
                    statusText.setText("未签退");
                    statusText.setTextColor(Color.parseColor("#F09850"));
                } else if (model.outStatus.equalsIgnoreCase("NORMAL")) {
                    statusText.setText("正常签退");
                    statusText.setTextColor(Color.parseColor("#25CE90"));
                } else if (model.outStatus.equalsIgnoreCase("LEAVE_EARLY")) {
                    statusText.setText("早退");
                    statusText.setTextColor(Color.parseColor("#F09850"));
                }
            } else {
                if (inStatus.equalsIgnoreCase("NO_SIGN_IN")) {
                    statusText.setText("未签到");
                    statusText.setTextColor(Color.parseColor("#F09850"));
                } else if (inStatus.equalsIgnoreCase("NORMAL")) {
                    statusText.setText("已签到");
                    statusText.setTextColor(Color.parseColor("#25CE90"));
                } else if (inStatus.equalsIgnoreCase("LATE")) {
                    statusText.setText("迟到");
                    statusText.setTextColor(Color.parseColor("#F09850"));
                }
            }

            // Mirrors the started branch: shows this sub-layout, hides the other, and makes the
            // whole row open the user center.
            ll_nostart.setVisibility(View.VISIBLE);
            ll_start.setVisibility(View.GONE);
//            点击按钮时带上成员id 进入用户中心
            ll_nostart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, UserCenterActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", model.id);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });

            ImageView header = helper.getImageView(R.id.iv_registration_header);
            TextView name = helper.getTextView(R.id.tv_registration_name);
            TextView tv_registration_hadyued = helper.getTextView(R.id.tv_registration_hadyued);
            TextView tv_registration_sharetime = helper.getTextView(R.id.tv_registration_sharetime);
            LinearLayout ll_hadyued = helper.getView(R.id.ll_hadyued);
            TextView yuedmore = helper.getTextView(R.id.iv_registration_yuedmore);
            RelativeLayout rl_yuedmore = helper.getView(R.id.rl_registration_yuedmore);


            MineGlideUtil.loadRoundedImage(mContext, R.mipmap.default_header, R.mipmap.default_header, model.headUrl, header);
            name.setText(model.nickname == null ? "未知" : model.nickname);
            // This label receives inviterNumAndRoadTime with "未知" as the fallback; the sharetime
            // view looked up above is not set in this branch.
            tv_registration_hadyued.setText(model.inviterNumAndRoadTime == null ? "未知" : model.inviterNumAndRoadTime);
//            点击头像 进入用户中心
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, UserCenterActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", model.id);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });

            List<EnrollActDetailMemberVos.MineInvitersBean> inviters = model.mineInviters;
            if (inviters != null) {
//            已邀约
                if (inviters.size() > 9) {
                    yuedmore.setVisibility(View.VISIBLE);
                } else {
                    yuedmore.setVisibility(View.GONE);
                }
                ll_hadyued.removeAllViews();

                LayoutInflater inflater = LayoutInflater.from(mContext);
                // Same cap as the started branch: at most 10 avatars, indices 0 to 9.
                for (int i = 0; i < inviters.size() && i <= 9; i++) {
                    ImageView item = (ImageView) inflater.inflate(R.layout.item_praise, ll_hadyued, false);
                    MineGlideUtil.loadRoundedImage(mContext, R.mipmap.default_header, R.mipmap.default_header, inviters.get(i).headUrl, item);
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtils.showToast("点击开始头像");
                        }
                    });
                    ll_hadyued.addView(item);
                }

                ll_hadyued.invalidate();
            }

        }
    }

    /**
     * Replaces the activity used for the end check and rebinds all rows so the labels follow the
     * new status.
     */
    public void setActivities(Activities activities) {
        activity = activities;
        notifyDataSetChangedWrapper();
    }

    /**
     * No rebind happens here; rows change only on the next data refresh.
     */
    public void setStarted(boolean started) {
        this.started = started;
    }
}
