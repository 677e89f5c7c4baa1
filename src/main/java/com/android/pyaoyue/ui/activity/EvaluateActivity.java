/*
 * Shows the member passed in the intent and lets the user write a text comment about them, then
 * hands the submission to EvaluatePresenter. onCreate reads the activity id, the user_auth role
 * and the serialized member from the intent, fills the header and hides the add icon. On submit,
 * the public fields are filled from the text box and the member, and then a presenter call with no
 * arguments runs: submitEvaluation when the role is user, reportViolation otherwise. onResume and
 * onPause report screen time to Umeng analytics.
 */
package com.android.pyaoyue.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.pyaoyue.R;
import com.android.pyaoyue.presenter.EvaluatePresenter;
import com.android.pyaoyue.modle.bean.EnrollActDetailMemberVos;
import com.android.pyaoyue.widget.TitleBar;
import com.oblatec.core.base.BaseActivity;
import com.oblatec.core.mvp.BindPresenter;
import com.oblatec.core.util.AppUtils;
import com.oblatec.core.util.image.ImageLoader;
import com.oblatec.core.widget.stateview.ICQStatedButton;
import com.umeng.analytics.MobclickAgent;

@BindPresenter(presenterClass = EvaluatePresenter.class)
public class EvaluateActivity extends BaseActivity<EvaluatePresenter> implements TitleBar.TitleBarListener {
    /**
     * These public fields are filled before the presenter calls, which take no arguments.
     */
    public String activityId = null;
    public String userAuth = null;
    public EnrollActDetailMemberVos evaluatedUser = null;
    public String content = "";
    public String evaluateId = "";
    public String score = "";
    public String evaluateTags = "";
    public String nickName = "";

    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.edt_content)
    EditText edtContent;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.sbtn_submit)
    ICQStatedButton sbtnSubmit;

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    public void onBillClick() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        ButterKnife.bind(this);
        TitleBar titleBar = new TitleBar();
        titleBar.setupTitleBar(this, rootView, true, "评价用户", "", false, 0, null, this);


        //1.取到活动ID
        Intent intent = getIntent();
        // With no intent, the empty view is shown and every field keeps its default.
        if (intent == null) {
            showEmptyView();
        } else {
            activityId = intent.getStringExtra("activities_id");
            userAuth = intent.getStringExtra("user_auth");
            // Hidden whenever an intent is present.
            ivAdd.setVisibility(View.GONE);
            evaluatedUser = (EnrollActDetailMemberVos) intent.getSerializableExtra("evaluate_user");
            if (evaluatedUser != null) {
                ImageLoader.loadRoundedImage(context, R.drawable.default_header, R.drawable.default_header, evaluatedUser.headUrl, ivHeader);
                // A null nickname shows a placeholder in the header, but the nickName field later
                // copies the raw value.
                tvNickName.setText(evaluatedUser.nickname == null ? "未知" : evaluatedUser.nickname);
            }
        }
        onInitFinished();
    }

    @Override
    public void onPause() {
        // MobclickAgent.onPause and onResume are paired on this screen so Umeng can measure the
        // time spent on it.
        super.onPause();
        //统计时长
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        //统计时长
        MobclickAgent.onResume(this);

    }

    @OnClick({R.id.iv_add, R.id.sbtn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
                AppUtils.showToast("该功能暂未开放！");
                break;
            case R.id.sbtn_submit:

                // The text is trimmed first, so text made only of spaces counts as empty and is
                // rejected.
                content = edtContent.getText().toString().trim();
                if (content.length()==0){
                    AppUtils.showToast("请输入评价意见！");
                    return;
                }
                evaluateId = evaluatedUser.id;
                // The score and tags are fixed values, not read from any view; the tags are one
                // string joined by semicolons.
                score = "5";
                evaluateTags = "好;非常好;认真";
                nickName = evaluatedUser.nickname;
                // The comparison ignores case, so USER or User also submits an evaluation; any
                // other role reports a violation instead.
                if(userAuth.equalsIgnoreCase("user")){
                    getPresenter().submitEvaluation();
                } else{
                    getPresenter().reportViolation();
                }

                break;
        }
    }
}
