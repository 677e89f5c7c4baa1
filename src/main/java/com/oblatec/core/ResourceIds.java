/*
 * Holds the library's own resource ids, grouped into layouts, view ids and styles, so that library
 * code refers to R through this one class. It contains only constants and cannot be instantiated.
 */
package com.oblatec.core;

/**
 * 基础库自己的资源id(布局、控件、样式), 供库内代码引用
 */
public final class ResourceIds {

    /**
     * The private constructor blocks instantiation, so the class serves only as a namespace.
     */
    private ResourceIds() {
    }

    public static final class LayoutIds {
        /** BaseLazyFragment 的状态页(加载中/空/错误/内容) */
        public static final int base_fragment_status_page = R.layout.base_fragment_status_page;
        /** LoadingDialog 的内容 */
        public static final int loading_dialog_view = R.layout.loading_dialog_view;
        /** BaseActivity 的根布局: 标题栏 + 内容 + 空页面 */
        public static final int base_activity_root = R.layout.base_activity_root;
    }

    public static final class ViewIds {
        public static final int super_real_content = R.id.super_real_content;
        public static final int layout_headerbar = R.id.layout_headerbar;
        public static final int ll_empty = R.id.ll_empty;
        public static final int ll_empty_notice = R.id.ll_empty_notice;
        public static final int error_to_load_button = R.id.error_to_load_button;
        public static final int error_page = R.id.error_page;
        public static final int loading_page = R.id.loading_page;

        public static final int dialog_view = R.id.dialog_view;
        public static final int lv_circularring = R.id.lv_circularring;
        public static final int loading_text = R.id.loading_text;

        /**
         * rl_titlebar, base_content and base_empty are the views that BaseActivity.setContentView
         * looks up inside base_activity_root.
         */
        public static final int rl_titlebar = R.id.rl_titlebar;
        public static final int base_content = R.id.base_content;
        public static final int base_empty = R.id.base_empty;
    }

    public static final class StyleIds {
        public static final int loading_dialog = R.style.loading_dialog;
    }
}
