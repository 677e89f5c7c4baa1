/*
 * Wraps one EditText with a rule; isInvalid reports a missing field or empty text.
 */
package com.oblatec.core.validation;

import android.text.TextUtils;
import android.widget.EditText;

public class FieldValidator {

    //验证的inputer
    private EditText editText;

    public EditText getEditText() {
        return this.editText;
    }

    //规则
    private ValidationRule rule;

    public FieldValidator(EditText input, ValidationRule rule) {
        this.editText = input;
        this.rule = rule;
    }

    /**
     * 暂时没有规则
     * @return
     */
    public boolean isInvalid() {
        // Whitespace-only text is not empty, so it counts as valid.
        if (editText == null || TextUtils.isEmpty(editText.getText())) {
            return true;
        }
        return false;
    }


}
