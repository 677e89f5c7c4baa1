package com.android.pyaoyue.util.rule;

import com.oblatec.core.validation.ValidationRule;

/**
 * 手机号输入规则，交给 {@link com.oblatec.core.validation.FieldValidator} 使用.
 */
public class PhoneRule extends ValidationRule {
}
