// Stand-in for the zxing QR scanner screen (com.android.pyaoyue.zxinglibrary.android.CaptureActivity):
// there is no camera, so the code is typed in. Its views are built in code.
package com.android.pyaoyue.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * "确定" returns the typed text with RESULT_OK in the extra "codedContent", as the scanner returns
 * a decoded code; back returns RESULT_CANCELED.
 */
public class CaptureActivity extends Activity {

    public static final String CODED_CONTENT = "codedContent";

    private EditText codeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("扫一扫");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        codeInput = new EditText(this);
        codeInput.setHint("输入二维码内容");
        root.addView(codeInput, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                // Any typed text returns, an empty field included, while the library's scanner
                // returns only a decoded code.
                result.putExtra(CODED_CONTENT, codeInput.getText().toString());
                setResult(RESULT_OK, result);
                finish();
            }
        });
        root.addView(confirm, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }
}
