/*
 * Screen for choosing male or female and saving the choice through ModifySexPresenter. onCreate
 * inflates and binds the layout, sets up the title bar, and then wires the radio group. The
 * checked radio button is mirrored into selectedSex, and the save button passes that value to the
 * presenter. The intent extra "sex" pre-selects a button when it is "MALE" or "FEMALE".
 */
package com.android.pyaoyue.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.pyaoyue.R;
import com.android.pyaoyue.presenter3.ModifySexPresenter;
import com.android.pyaoyue.widget.TitleBar;
import com.oblatec.core.base.BasePresenterActivity;
import com.oblatec.core.mvp.BindPresenter;
import com.oblatec.core.widget.stateview.ICQStatedButton;
import com.umeng.analytics.MobclickAgent;

@BindPresenter(presenterClass = ModifySexPresenter.class)
public class ModifySexActivity extends BasePresenterActivity<ModifySexPresenter> implements TitleBar.TitleBarListener {
    @BindView(R.id.rb_male)
    RadioButton rbMale;
    @BindView(R.id.rb_female)
    RadioButton rbFemale;
    @BindView(R.id.rg_group)
    RadioGroup rgGroup;
    @BindView(R.id.sbtn_save)
    ICQStatedButton sbtnSave;

    /**
     * Sent as is if the user never changes the radio group and no sex is pre-selected.
     * Pre-selecting from the intent updates it, because the listener is attached first.
     */
    private String selectedSex = "UNKNOWN";

    /**
     * Title bar callback with no action on this screen.
     */
    @Override
    public void onBillClick() {

    }

    @Override
    public void back(View view) {
        finish();
    }

    @OnClick(R.id.sbtn_save)
    public void onViewClicked() {
        // Sends whatever selectedSex holds when the button is clicked. Nothing checks that a
        // button was chosen, so "UNKNOWN" can be sent.
        getPresenter().updateSex(selectedSex);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_sex);
        ButterKnife.bind(this);
        new TitleBar().setupTitleBar(this, rootView, true, "修改性别",
                "", false,
                0, null, this);
        initBaseView();

        setupSexSelection();
    }

    /**
     * Set radio group listener and pre-select saved sex value.
     */
    private void setupSexSelection() {
        // Null when the caller set no extra. The equals calls below are made on the constants, so
        // a null value simply selects nothing.
        String currentSex = getIntent().getStringExtra("sex");
        // The listener comes first, so the pre-selection below also sets selectedSex.
        rgGroup.setOnCheckedChangeListener((group, checkedId) -> onSexChecked(group, checkedId));
        if ("MALE".equals(currentSex)) {
            rbMale.setChecked(true);
        } else if ("FEMALE".equals(currentSex)) {
            rbFemale.setChecked(true);
        }
    }

    private void onSexChecked(RadioGroup group, int checkedId) {
        String sex;
        // Only the two known ids map to a value. Any other id, including the -1 that RadioGroup
        // reports when its check is cleared, returns without touching selectedSex, so the last
        // choice is kept.
        switch (checkedId) {
            case R.id.rb_male:
                sex = "MALE";
                break;
            case R.id.rb_female:
                sex = "FEMALE";
                break;
            default:
                return;
        }
        selectedSex = sex;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking is paired: this onResume call and the onPause call below mark
        // each period the screen is visible.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
