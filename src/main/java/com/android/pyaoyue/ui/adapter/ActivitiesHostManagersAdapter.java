/*
 * Binds event members to rows of a host's management list in one of two layouts, chosen by whether
 * the row has a btn_checkin view. Rows without that button show speech state and a per-member
 * countdown. A tap on the control icon starts or ends a speech, each tick writes the remaining
 * time to shared preferences, and a later rebind of the speaking member restarts the countdown
 * from that saved value. Rows with the button show sign-in and sign-out state and open the QR
 * sign-in screen. Speech starts and ends are reported to the OnStatusChangeListener, and
 * setActivities swaps the event and rebinds every row.
 */
package com.android.pyaoyue.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.android.pyaoyue.R;
import com.android.pyaoyue.modle.AccountModel;
import com.android.pyaoyue.modle.RoadMap;
import com.android.pyaoyue.modle.bean.Activities;
import com.android.pyaoyue.modle.bean.EnrollActDetailMemberVos;
import com.android.pyaoyue.ui.activity.EvaluateActivity;
import com.android.pyaoyue.ui.activity.UserCenterActivity;
import com.android.pyaoyue.ui.activity.UserSignInQRCodeActivity;
import com.android.pyaoyue.util.DurationFormatter;
import com.android.pyaoyue.util.PreferenceHelper;
import com.android.pyaoyue.widget.FormDialog;
import com.oblatec.core.util.AppUtils;
import com.oblatec.core.util.Logger;
import com.oblatec.core.util.image.ImageLoader;

public class ActivitiesHostManagersAdapter extends BGARecyclerViewAdapter<EnrollActDetailMemberVos> {

    /**
     * Filled by ActivitiesHostManagersAdapter_ViewBinding from a source view; bindData looks its
     * views up per row through the helper instead.
     */
    @BindView(R.id.iv_registration_header)
    ImageView ivRegistrationHeader;
    @BindView(R.id.tv_registration_name)
    TextView tvRegistrationName;
    @BindView(R.id.tv_registration_checkin_status)
    TextView tvRegistrationCheckinStatus;
    @BindView(R.id.btn_checkin)
    Button btnCheckin;
    /**
     * Holds the timer most recently started by any row, through either the resume path or a tap;
     * the end-speech dialog cancels whatever this holds.
     */
    private CountDownTimer countDownTimer;

    boolean isCheckingIn = false;
    String activityId;
    OnStatusChangeListener listener;
    /**
     * Current event; its status (ACT_ING or ACT_END) decides which controls and texts each row
     * shows. It may be null, and every check in the speech layout allows for that.
     */
    Activities activity;
    /**
     * Timers keyed by the hash code of a row's countdown TextView, so a new timer for a recycled
     * row takes the old one's slot. cancelAllTimers walks these entries.
     */
    private SparseArray<CountDownTimer> timers;

    //保存时间到sp中
    private void saveSayingTime(String memberId, long saying){

        // Kept per activity and member. The value is written twice, once through PreferenceHelper
        // and once straight into the "pyaoyue" file. getSayingTime reads only the "pyaoyue" file.
        // commit() writes synchronously, and the timer calls this once a second.
        PreferenceHelper.put("saying_" + activityId + "_" + memberId, saying);
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pyaoyue", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("saying_" + activityId + "_" + memberId, saying);
        editor.commit();
    }
    //判断是否有人在演讲中
    private boolean hasOngoingRoad() {

        // Returns true if any member's roadStatus equals "ING", ignoring case. A null roadStatus
        // counts as not speaking.
        for (EnrollActDetailMemberVos member : getData()) {
            if("ING".equalsIgnoreCase(member.roadStatus)){
                return true;
            }

        }

        return false;

    }

    //从sp中获取时间
    private long getSayingTime(String memberId){

        SharedPreferences prefs = mContext.getSharedPreferences("pyaoyue",  Context.MODE_PRIVATE);
       // -1 means nothing has been saved yet for this member in this activity. startCountDown
       // takes -1 as the signal to start a full new countdown.
       return prefs.getLong("saying_" + activityId + "_" + memberId,-1);

    }

    /**
     * activityId scopes the saved countdown keys. listener must be non-null, because
     * startCountDown and the end dialog call it without a check.
     */
    public ActivitiesHostManagersAdapter(RecyclerView recyclerView, int viewHolderLayoutResId, String activityId,OnStatusChangeListener listener,Activities activities) {
        super(recyclerView, viewHolderLayoutResId);
        this.activityId = activityId;
        this.listener = listener;
        this.activity = activities;
        timers = new SparseArray<>();

    }



    /**
     * Starts a one-second countdown for member and returns it. sayingTime is either -1, which
     * means run the full roadTime, or a remaining length in milliseconds. Before the timer starts,
     * actStatus becomes 2 and the listener receives "start".
     */
    public CountDownTimer startCountDown(final BGAViewHolderHelper helper, final int position, final EnrollActDetailMemberVos member, long sayingTime) {
        final TextView tv_s_time = helper.getView(R.id.tv_s_time);
        final TextView tv_loadshow = helper.getTextView(R.id.tv_loadshow);

        member.actStatus = 2;
        listener.onStatusChanged(position, member, "start");
        //-1 表示没有保存的剩余时间，按演讲时长重新计时
        long currentTime = 0;
        if(sayingTime == -1){

            currentTime = System.currentTimeMillis();
            sayingTime = currentTime+(member.roadTime *60* 1000);
        }
        // The length is sayingTime - currentTime. With -1 and roadTime 10, sayingTime becomes now
        // + 600000, so the timer runs 600000 ms. With a saved 90000, currentTime stays 0 and the
        // timer runs 90 seconds, ticking every 1000 ms.
        CountDownTimer timer = new CountDownTimer(sayingTime-currentTime, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // 在这里会回调剩余的倒计时时间 millisUntilFinished
                // The row is written only while it still shows this member (bindData tags it).
              if (member.id.equals(tv_s_time.getTag())) tv_s_time.setText(DurationFormatter.formatDuration(millisUntilFinished));
                // Saving on every tick lets a rebind of the same member resume from the latest
                // remaining time.
                saveSayingTime(member.id, millisUntilFinished);
                Log.e("TAG时间： ",millisUntilFinished+"");
            }

            @Override
            public void onFinish() {
                // On a natural finish actStatus becomes 3 and the saved time becomes 0. A later
                // resume then reads 0 rather than -1 and does not get a full new countdown.
                member.actStatus = 3;

                saveSayingTime(member.id, 0);
                listener.onStatusChanged(position, member, "start");
                if (member.id.equals(tv_s_time.getTag())) {
                    tv_s_time.setText("结束了");
                    tv_loadshow.setText("演讲结束");
                }


            }
        }.start();
        // A second put for the same TextView replaces the stored reference.
        timers.put(tv_s_time.hashCode(), timer);
        return timer;
    }
    /**
     * Cancels every timer held in timers. The entries stay in the map after they are cancelled.
     */
    public void cancelAllTimers() {
        if (timers == null) {
            return;
        }
        Log.e("TAG","size :  "+timers.size());
        for (int i = 0, l = timers.size(); i < l; i++) {
            CountDownTimer timer = timers.get(timers.keyAt(i));
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    /**
     * Called for each row by fillData. Each time position 0 is bound, it also stores a RoadMap for
     * that member under "load_show_pref".
     */
    protected void bindData(final BGAViewHolderHelper helper, final int position,final EnrollActDetailMemberVos member) {

        /**
         * 保存下第一个用户的倒计时信息
         */
            if(position == 0){

               RoadMap roadMap = new RoadMap();
               roadMap.memberId = member.id;
               roadMap.userId = AccountModel.getInstance().getAccount().id;
               roadMap.activities_id = activityId;
               roadMap.startTime = System.currentTimeMillis();
               // Both times come from separate clock reads. Example: roadTime 15 gives an endTime
               // about 900000 ms after startTime.
               roadMap.endTime = System.currentTimeMillis()+(member.roadTime *60* 1000);

                boolean saved   = PreferenceHelper.put("load_show_pref",roadMap);
               if(saved){
                   Log.e("结束用户路演操作------","结束用户路演操作------");
               }
                if(saved){
                    Log.e("--------------------","保存成功！");
                }
                Log.e("--------------------","保存成功！");
            }

        //按钮  人工签到:人工签退
        Button btn_checkin = helper.getView(R.id.btn_checkin);
        //点击头像行进入用户中心
        LinearLayout ll_header_start = helper.getView(R.id.ll_header_start);
       // Only layouts that contain this header row get the user-centre click, hence the null
       // check.
       if(ll_header_start != null){

           ll_header_start.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {


                   Intent intent = new Intent(mContext, UserCenterActivity.class);
                   Bundle bundle = new Bundle();

                   //把参数放入bundle中，
                   bundle.putString("uid", member.id);
                   intent.putExtras(bundle);

                   mContext.startActivity(intent);
               }
           });

       }

        //头像
        final ImageView iv_registration_header = helper.getImageView(R.id.iv_registration_header);
        //昵称
        TextView tv_registration_name = helper.getTextView(R.id.tv_registration_name);
         //人工签到状态
        TextView tv_registration_checkin_status = helper.getTextView(R.id.tv_registration_checkin_status);

        // A null check-in button marks the speech layout; the else branch handles the check-in
        // layout.
        if(btn_checkin == null){

            //签到状态
            String inStatus =  member.inStatus;
            String roadStatus =  member.roadStatus;

            final TextView tv_loadshow = helper.getTextView(R.id.tv_loadshow);
            final TextView tv_s_time = helper.getView(R.id.tv_s_time);
            // Marks whose countdown this row may show; a recycled row then gets another member's.
            tv_s_time.setTag(member.id);
            final TextView tv_test = helper.getView(R.id.tv_test);
            final TextView tv_auth_register = helper.getTextView(R.id.tv_hadyue);
            final LinearLayout ll_activity_status  = helper.getView(R.id.ll_activity_status);
            final TextView  tv_activity_status  = helper.getTextView(R.id.tv_activity_status);

            //评价按钮，活动结束后显示
            ImageView iv_towrite =  helper.getImageView(R.id.iv_towrite);

            if (activity!=null &&!TextUtils.isEmpty(activity.status)&&activity.status.equalsIgnoreCase("ACT_END")){

                iv_towrite.setVisibility(View.VISIBLE);

            }else {

                iv_towrite.setVisibility(View.GONE);
            }

            //演讲控制按钮，活动结束或没有演讲时长时隐藏
            ImageView iv_tocheck = helper.getImageView(R.id.iv_tocheck);

            // The && chain groups first, so roadTime == 0 hides the icon even when activity is
            // null or still running.
            if (activity!=null &&!TextUtils.isEmpty(activity.status)&&activity.status.equalsIgnoreCase("ACT_END") || member.roadTime == 0){

                iv_tocheck.setVisibility(View.GONE);

            }else {

                iv_tocheck.setVisibility(View.VISIBLE);
            }

           //演讲status
            if (activity!=null && "ACT_ING".equalsIgnoreCase(activity.status)&&member!=null&&!TextUtils.isEmpty(member.roadStatus)&&member.roadStatus.equalsIgnoreCase("ING")){

                cancelAllTimers();
                Logger.logError("====继续演讲====");
              countDownTimer =  startCountDown(helper, position, member,getSayingTime(member.id));

            }

            // Opens EvaluateActivity as host for this event, passing the whole member object as
            // the evaluate_user extra.
            iv_towrite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    EnrollActDetailMemberVos enrollActDetailMemberVos = new EnrollActDetailMemberVos();
                    enrollActDetailMemberVos.id = member.id;
                    enrollActDetailMemberVos.headUrl  = member.headUrl;
                    enrollActDetailMemberVos.nickname  = member.nickname;


                    Intent intent = new Intent(mContext, EvaluateActivity.class);


                    Bundle bundle = new Bundle();
                    //把参数放入bundle中，
                    bundle.putString("activities_id", activityId);
                    bundle.putString("user_auth", "host");
                    bundle.putSerializable("evaluate_user", member);

                    intent.putExtras(bundle);

                    mContext.startActivity(intent);

                }
            });


            // Taps act only while the event is ACT_ING. A finished speaker gets a toast, and with
            // nobody speaking the tapped member starts. A tap on the current speaker asks whether
            // to end the speech; otherwise another member is speaking and a toast says so.
            iv_tocheck.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    if (activity!=null && "ACT_ING".equalsIgnoreCase(activity.status)) {
                        if ("END".equalsIgnoreCase(member.roadStatus)) {
                            AppUtils.showToast("该用户已结束演讲！");
                            return;
                        }
                        if (!hasOngoingRoad()) {//第一次点击考核栏  发起演讲

                            // Setting roadStatus on the list item before starting makes
                            // hasOngoingRoad return true for later taps on any row.
                            member.roadStatus = "ING";//改变状态  free-ing
                            long currentTime = System.currentTimeMillis();
                            long sayingTime = currentTime + (member.roadTime * 60 * 1000);
                            // Passes a duration, not an end time: sayingTime - currentTime is
                            // roadTime in milliseconds, e.g. 5 minutes gives 300000. Because that
                            // value is not -1, startCountDown uses it as the full length.
                            countDownTimer = startCountDown(helper, position, member, sayingTime-currentTime);

                        } else if ("ING".equalsIgnoreCase(member.roadStatus)) {//duplicate  tap   that  member  -----结束演讲
                            final FormDialog dialog = new FormDialog(mContext, R.layout.layout_dialog_confirm, new int[]{
                                    R.id.dialog_cancel,
                                    R.id.dialog_sure
                            }).setMessage("是否结束该演讲").setTitle("提示");
                            // new ColorDrawable() is transparent, so this replaces the window's
                            // default background.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
                            dialog.setOnButtonClickListener(new FormDialog.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(FormDialog clickedDialog, final View v) {
                                    switch (v.getId()) {
                                        case R.id.dialog_sure:// 结束按钮
                                            // Confirming marks actStatus 3 and notifies the
                                            // listener with "start", the same as a natural finish.
                                            member.actStatus = 3;

                                            listener.onStatusChanged(position, member, "start");

                                            // The saved time is set to 0 before cancelling, so a
                                            // later rebind of this member does not resume a full
                                            // countdown.
                                            if (countDownTimer != null) {
                                                //如果正在演讲中
                                                saveSayingTime(member.id, 0);
                                                countDownTimer.cancel();

                                            }

                                            tv_loadshow.setText("演讲结束");
                                            tv_s_time.setText("结束了");

                                            break;
                                        case R.id.dialog_cancel:

                                            break;
                                    }
                                    // Both buttons close the dialog.
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();

                        } else {
                            AppUtils.showToast("已有会员在演讲中，可点击演讲中的会员结束演讲");
                        }

                    } else {
                        AppUtils.showToast("暂时无法操作");
                    }

                }

            });


            //活动状态改变
            if (activity!=null && "ACT_END".equalsIgnoreCase(activity.status)) {

                ll_activity_status.setVisibility(View.GONE);
                tv_activity_status.setText("已结束");
                tv_activity_status.setVisibility(View.VISIBLE);

            }else {


                if(member!=null && !TextUtils.isEmpty(member.roadStatus)&&member.roadStatus.equalsIgnoreCase("ING")){

                    //正在演讲
                    tv_loadshow.setText("正在演讲");

                }else if(member!=null && !TextUtils.isEmpty(member.roadStatus)&&member.roadStatus.equalsIgnoreCase("END")){

                    //演讲结束
                    tv_loadshow.setText("演讲结束");


                }else {
                    //演讲未开始
                    Logger.logError("=================未开始fsdf");
                    tv_loadshow.setText("未开始");


                }
                // Shows the planned length in minutes; roadTime 8 shows "8分钟".
                tv_s_time.setText(member.roadTime+"分钟");
                tv_auth_register.setText(member.inviterNum);



                ll_activity_status.setVisibility(View.VISIBLE);
                tv_activity_status.setVisibility(View.GONE);
            }

            //头像
            ImageLoader.loadRoundedImage(mContext,R.drawable.default_header,R.drawable.default_header,member.headUrl,iv_registration_header);
            // Tapping the avatar opens the member's user centre, the same screen as the header
            // row.
            iv_registration_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    Intent intent = new Intent(mContext, UserCenterActivity.class);
                    Bundle bundle = new Bundle();

                    //把参数放入bundle中，
                    bundle.putString("uid", member.id);
                    intent.putExtras(bundle);

                    mContext.startActivity(intent);

                }
            });

            //名字判断昵称
            tv_registration_name.setText(member.nickname==null?"未知":member.nickname);

           //签到
           //"inStatus":"NO_SIGN_IN" -未签到，
           // "inStatus":"NORMAL" -正常签到，
           // "inStatus":"LATE" -迟到
           //签退
           //"outStatus":"NO_SIGN_OUT" -未签退，
           //"outStatus":"NORMAL" -正常签退，
           //"outStatus":"LEAVE_EARLY" -早退

            if(activity != null && "ACT_END".equalsIgnoreCase(activity.status)){

                // For an ended event, an empty or NO_SIGN_IN inStatus reads as a no-show.
                // Otherwise outStatus picks not signed out, normal sign-out or early leave, and
                // any other value leaves the text as a previous binding set it.
                if(TextUtils.isEmpty(member.inStatus) || member.inStatus.equalsIgnoreCase("NO_SIGN_IN")){

                    tv_registration_checkin_status.setText("爽约");
                    tv_registration_checkin_status.setTextColor(Color.parseColor("#F09850"));


                }else  if(member.outStatus.equalsIgnoreCase("NO_SIGN_OUT")){

                    tv_registration_checkin_status.setText("未签退");
                    tv_registration_checkin_status.setTextColor(Color.parseColor("#F09850"));


                }else if(member.outStatus.equalsIgnoreCase("NORMAL")){

                    tv_registration_checkin_status.setText("正常签退");
                    tv_registration_checkin_status.setTextColor(Color.parseColor("#25CE90"));



                }else if(member.outStatus.equalsIgnoreCase("LEAVE_EARLY")){
                    tv_registration_checkin_status.setText("早退");
                    tv_registration_checkin_status.setTextColor(Color.parseColor("#F09850"));

                }

            }else {


                // As in the check-in layout, a null or empty inStatus is shown as not signed in.
                if(TextUtils.isEmpty(inStatus) || inStatus.equalsIgnoreCase("NO_SIGN_IN")){

                    tv_registration_checkin_status.setText("未签到");
                    tv_registration_checkin_status.setTextColor(Color.parseColor("#F09850"));


                }
                else  if(inStatus.equalsIgnoreCase("NORMAL")){

                    tv_registration_checkin_status.setText("已签到");
                    tv_registration_checkin_status.setTextColor(Color.parseColor("#25CE90"));


                }else if(inStatus.equalsIgnoreCase("LATE")){

                    tv_registration_checkin_status.setText("迟到");
                    tv_registration_checkin_status.setTextColor(Color.parseColor("#F09850"));


                }

            }

        }else {

            //头像
            ImageLoader.loadRoundedImage(mContext,R.drawable.default_header,R.drawable.default_header,member.headUrl,iv_registration_header);
            //名字判断昵称
            tv_registration_name.setText(member.nickname==null?"未知":member.nickname);
            //签到、签退状态
            String inStatus =  member.inStatus;

            String roadStatus =  member.roadStatus;

            // tv_registration_checkin_status  签到、签退状态  btn_checkin按钮显示

            if(activity != null && "ACT_END".equalsIgnoreCase(activity.status)){

                // The same end-of-event mapping as in the speech layout.
                if(TextUtils.isEmpty(member.inStatus) || member.inStatus.equalsIgnoreCase("NO_SIGN_IN")){

                    tv_registration_checkin_status.setText("爽约");
                    tv_registration_checkin_status.setTextColor(Color.parseColor("#F09850"));


                }else  if(member.outStatus.equalsIgnoreCase("NO_SIGN_OUT")){

                    tv_registration_checkin_status.setText("未签退");
                    tv_registration_checkin_status.setTextColor(Color.parseColor("#F09850"));


                }else if(member.outStatus.equalsIgnoreCase("NORMAL")){

                    tv_registration_checkin_status.setText("正常签退");
                    tv_registration_checkin_status.setTextColor(Color.parseColor("#25CE90"));

                }else if(member.outStatus.equalsIgnoreCase("LEAVE_EARLY")){
                    tv_registration_checkin_status.setText("早退");
                    tv_registration_checkin_status.setTextColor(Color.parseColor("#F09850"));

                }

                // After the event the button starts a manual sign-out; before it, a manual
                // sign-in.
                btn_checkin.setText("人工签退");



            }else {


                // An empty inStatus and NO_SIGN_IN both show as not signed in.
                if(TextUtils.isEmpty(inStatus)){

                    tv_registration_checkin_status.setText("未签到");
                    tv_registration_checkin_status.setTextColor(Color.parseColor("#F09850"));


                }else if(inStatus.equalsIgnoreCase("NO_SIGN_IN")){

                    tv_registration_checkin_status.setText("未签到");
                    tv_registration_checkin_status.setTextColor(Color.parseColor("#F09850"));


                }
                else  if(inStatus.equalsIgnoreCase("NORMAL")){

                    tv_registration_checkin_status.setText("已签到");
                    tv_registration_checkin_status.setTextColor(Color.parseColor("#25CE90"));


                }else if(inStatus.equalsIgnoreCase("LATE")){

                    tv_registration_checkin_status.setText("迟到");
                    tv_registration_checkin_status.setTextColor(Color.parseColor("#F09850"));


                }

                btn_checkin.setText("人工签到");

            }

            Button btn_checkin_pe = helper.getView(R.id.btn_checkin_pe);

            //人工签到按钮
            btn_checkin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(mContext, UserSignInQRCodeActivity.class);
                    Bundle bundle = new Bundle();
                    // flag is 1 for an ended event and 0 otherwise. activity is read here with no
                    // null check, so a tap needs activity to be set.
                    bundle.putInt("flag","ACT_END".equalsIgnoreCase(activity.status)?1:0);
                    bundle.putSerializable("signin_user", member);
                    bundle.putString("activities_id", activityId);
                    bundle.putString("status", activity.status);
                    intent.putExtras(bundle);

                    mContext.startActivity(intent);



                }
            });


        }

    }

    /**
     * Replaces the event and rebinds all rows. That reapplies status-dependent visibility and may
     * resume a speaking member's countdown.
     */
    public void setActivities(Activities activities){
       this.activity = activities;
       notifyDataSetChangedWrapper();
    }




    /**
     * Base-adapter hook; all binding is done in bindData.
     */
    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, EnrollActDetailMemberVos model) {
        bindData(helper,position, model);
    }

    /**
     * status is "start" both when a speech starts and when it ends. actStatus 2 or 3 on the member
     * tells the two apart.
     */
    public interface OnStatusChangeListener{
        void onStatusChanged(int itemPosition, EnrollActDetailMemberVos member,String status);
    }
}
