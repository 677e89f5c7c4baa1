package com.android.pyaoyue.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pyaoyue.R;
import com.android.pyaoyue.modle.bean.Activities;
import com.android.pyaoyue.modle.bean.EnrollActDetailMemberVos;
import com.android.pyaoyue.modle.bean.SignInAndOut;
import com.android.pyaoyue.ui.adapter.ActivitiesHostManagersAdapter;
import com.oblatec.core.widget.recycleview.ListDividerDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup listing enrolled members with a signed-in or signed-out count. It is focusable, and
 * outside touches go to the interceptor below.
 */
public class SignInStatusPopup extends PopupWindow {
    RelativeLayout dataLayout;
    TextView totalText, statusText;
    ImageView closeButton;
    RecyclerView dataList;
    Context context;
    private List<EnrollActDetailMemberVos> members = new ArrayList<>();
    private ActivitiesHostManagersAdapter adapter;
    SignInAndOut signInAndOut;
    Activities activities;
    String type;
    private View contentView;
    private LayoutInflater inflater;

    public SignInStatusPopup(Context context, String type, SignInAndOut signInAndOut, Activities activities) {
        super(context);
        this.type = type;
        this.context = context;
        this.activities = activities;
        this.signInAndOut = signInAndOut;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent. The popup's own width and height set below decide its size.
        contentView = inflater.inflate(R.layout.pop_layout_signin_status, null);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });
        initViews();
        initListeners();
    }

    private void initViews() {
        dataLayout = (RelativeLayout) contentView.findViewById(R.id.rl_data);
        totalText = (TextView) contentView.findViewById(R.id.tv_usertotals);
        statusText = (TextView) contentView.findViewById(R.id.tv_ing);
        closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
        dataList = (RecyclerView) contentView.findViewById(R.id.rv_data);

        dataList.addItemDecoration(new ListDividerDecoration(context, true));
        dataList.setBackgroundColor(context.getResources().getColor(R.color.new_windowsbg));
        // The adapter starts empty and receives the member list and activity in showMembers.
        adapter = new ActivitiesHostManagersAdapter(dataList, R.layout.item_attendance_status, type, null, null);
        dataList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        dataList.setAdapter(adapter);
    }

    private void initListeners() {
        // Tapping the data area or the close icon dismisses the popup.
        dataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Replaces the shown members with a copy of the given list. The list must not be null.
     */
    public void showMembers(List<EnrollActDetailMemberVos> memberVoses) {
        members.clear();
        members.addAll(memberVoses);

        // Status ACT_END, in any letter case, switches to the sign-out count. A null activities or
        // any other status shows the sign-in count.
        if (activities != null && activities.status.equalsIgnoreCase("ACT_END")){
            statusText.setText("签退情况：");
            // With signOutNum 12 and 20 members, this shows "12／20人".
            totalText.setText("" + signInAndOut.signOutNum+"／"+members.size()+"人");
        }else{
            statusText.setText("签到情况：");
            totalText.setText(""+signInAndOut.signInNum+"／"+members.size()+"人");
        }

        adapter.setData(members);
        adapter.setActivities(activities);
    }
}
