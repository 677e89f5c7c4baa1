package com.android.pyaoyue.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.pyaoyue.R;

/**
 * Uses a caller-supplied layout. Every id in buttonIds must exist in it. Any button click
 * dismisses the dialog, then notifies the listener.
 */
public class FormDialog extends Dialog implements android.view.View.OnClickListener {
    private String title = "";
    private String message = "";
    private String formName = "";
    private String phone = "";
    private OnButtonClickListener buttonListener;
    private Context context;
    private int layoutId;
    private int[] buttonIds;
    private String[] buttonTexts;
    private TextView titleText;
    private TextView messageText;
    private EditText nameEdit;
    private EditText phoneEdit;
    private View divider;
    boolean[] buttonVisibility = null;
    boolean titleVisible = true;
    boolean messageVisible = true;
    boolean phoneVisible = false;

    public FormDialog(Context context, int layoutId, int[] buttonIds) {
        super(context, R.style.circle_dialog);
        this.context = context;
        this.layoutId = layoutId;
        this.buttonIds = buttonIds;
    }

    public FormDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public void setOnButtonClickListener(OnButtonClickListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    public FormDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public interface OnButtonClickListener {
        public void onButtonClick(FormDialog dialog, View view);
    }

    @Override
    public void onClick(View v) {
        // buttonListener must be set before any button is clicked. It is called without a null
        // check.
        dismiss();
        buttonListener.onButtonClick(FormDialog.this, v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        titleText = (TextView) findViewById(R.id.dialog_text);
        messageText = (TextView) findViewById(R.id.dialog_text2);
        nameEdit = (EditText) findViewById(R.id.edt_form_name);
        phoneEdit = (EditText) findViewById(R.id.edt_form_phone);
        divider = findViewById(R.id.view_division);

        nameEdit.setHint(formName + "");
        // A non-empty formName swaps the message text for the name input.
        if (formName == null || formName.equals("")) {
            nameEdit.setVisibility(View.GONE);
            messageText.setVisibility(View.VISIBLE);
        } else {
            nameEdit.setVisibility(View.VISIBLE);
            messageText.setVisibility(View.GONE);
            nameEdit.setHint(formName);
        }

        titleText.setText(title);
        messageText.setText(message);
        if (message != null && message.length() == 0)
            messageText.setVisibility(View.GONE);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;// 居中显示
        dialogWindow.setAttributes(lp);
        for (int id : buttonIds) {
            findViewById(id).setOnClickListener(this);
        }
        if (buttonTexts != null && buttonTexts.length != 0) {
            // buttonTexts[j] goes to buttonIds[j]. Texts beyond the number of buttons are ignored.
            for (int j = 0; j < buttonTexts.length; j++) {
                for (int i = 0; i < buttonIds.length; i++) {
                    if (j == i)
                        ((TextView) findViewById(buttonIds[i])).setText(buttonTexts[j]);
                }
            }
        }
        // The divider is hidden only when there is a single button. A layout without
        // view_division is left as it is.
        if (buttonIds.length == 1 && divider != null) {
            divider.setVisibility(View.GONE);
        } else if (divider != null) {
            divider.setVisibility(View.VISIBLE);
        }
        // Entries are matched to buttonIds by index, so this array must not be longer than
        // buttonIds.
        if (buttonVisibility != null && buttonVisibility.length > 0)
            for (int i = 0; i < buttonVisibility.length; i++) {
                findViewById(buttonIds[i]).setVisibility(buttonVisibility[i] ? View.VISIBLE : View.GONE);
            }
        // This overrides the earlier visibility choices for the message. messageVisible decides in
        // the end.
        messageText.setVisibility(messageVisible ? View.VISIBLE : View.GONE);
        phoneEdit.setHint(phone);
        phoneEdit.setVisibility(phoneVisible ? View.VISIBLE : View.GONE);
    }
}
