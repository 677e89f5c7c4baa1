/*
 * Screen for editing the personal statement and saving it through ModifyStatementPresenter. It
 * reuses the nickname layout: the edit text bound as edtStatement is the nickname field, and it is
 * filled from the intent extra "Text". Saving trims the text and, if the result is empty, shows a
 * toast and stops; otherwise it passes the text to updateResume.
 */
package com.android.pyaoyue.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.pyaoyue.R;
import com.android.pyaoyue.presenter3.ModifyStatementPresenter;
import com.android.pyaoyue.widget.TitleBar;
import com.oblatec.core.base.BasePresenterActivity;
import com.oblatec.core.mvp.BindPresenter;
import com.oblatec.core.util.ToastUtils;
import com.oblatec.core.widget.stateview.ICQStatedButton;
import com.umeng.analytics.MobclickAgent;

@BindPresenter(presenterClass = ModifyStatementPresenter.class)
public class ModifyStatementActivity extends BasePresenterActivity<ModifyStatementPresenter> implements TitleBar.TitleBarListener {
    @BindView(R.id.edt_nikename)
    EditText edtStatement;
    @BindView(R.id.sbtn_save)
    ICQStatedButton sbtnSave;

    @Override
    public void onBillClick() {

    }

    @Override
    public void back(View view) {
        finish();
    }


    @OnClick(R.id.sbtn_save)
    public void onViewClicked() {
        // Trimming first means input made only of spaces counts as empty. For example, "  hi " is
        // sent as "hi".
        String statement = edtStatement.getText().toString().trim();
        if (TextUtils.isEmpty(statement)) {
            ToastUtils.show2(this, "请输入个人说明");
            return;
        }
        getPresenter().updateResume(statement);


    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nikename);
        ButterKnife.bind(this);
        new TitleBar().setupTitleBar(this, rootView, true, "修改个人说明",
                "", false,
                0, null, this);
        initBaseView();

        initStatementView();
    }

    private void initStatementView() {
        // A missing extra gives null, which EditText shows as empty, so the hint set below appears
        // instead.
        String statement = getIntent().getStringExtra("Text");
        edtStatement.setText(statement);
        // Set in code so the shared nickname layout prompts for a statement on this screen.
        edtStatement.setHint("请输入个人说明");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause to mark each period the screen is visible.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
