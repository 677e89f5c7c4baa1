package com.android.pyaoyue.forms;

import com.oblatec.core.validation.ValidationBase;

/**
 * 表单校验工具
 */
public class FormValidator extends ValidationBase {
}
