/*
 * Shows the total cache size from CacheUtils. After the user confirms in a dialog, it clears the
 * cache, shows a toast and reruns setup.
 */
package com.android.pyaoyue.common

import com.android.pyaoyue.R
import com.android.pyaoyue.app.BaseActivity2
import kotlinx.android.synthetic.main.activity_cacher_and_data.*
import app.util.ConfirmDialog
import com.android.pyaoyue.util.CacheUtils
import com.oblatec.core.util.ToastUtils

/** 缓存与数据页面。 */
class DataAndCacherActivity : BaseActivity2(R.layout.activity_cacher_and_data) {

    override fun onInitViewsAndData() {
        // 展示缓存大小。
        mCacherSizeView.text = CacheUtils.getTotalCacheSize(this)

        // 清理缓存。
        mCleanView.setOnClickListener {
            // Rerunning onInitViewsAndData after clearing rereads the size label. It also sets the
            // clean button's listener again, replacing the previous one.
            ConfirmDialog(this).apply {
                setup(title = "清理缓存",
                    message = "根据缓存文件的大小，清理时间从几秒\n到几分钟不等，请耐心等待。",
                    confirm = "确定",
                    onConfirm = {
                        CacheUtils.clearCache(this@DataAndCacherActivity)
                        ToastUtils.show("缓存已清空")
                        onInitViewsAndData()
                    })
            }.show()
        }
    }
}
