/*
 * Binds each score record's JSON to a row with its title, time and signed score; missing text
 * shows as empty.
 */
package com.android.pyaoyue.common.adapter

import com.alibaba.fastjson.JSONObject
import com.android.pyaoyue.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** Score records: what happened, when, and the score it gave ({title, creationTimeStr, score}). */
class FractionRuleAdapter : BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_fraction_rule, arrayListOf()) {

    override fun convert(helper: BaseViewHolder, item: JSONObject) {
        helper.setText(R.id.mTitleView, item.getString("title") ?: "")
        helper.setText(R.id.mTimeView, item.getString("creationTimeStr") ?: "")
        val score = item.getIntValue("score")
        // Positive scores get a plus sign, while negatives carry their own minus and zero shows as
        // 0: 5 gives +5, -3 gives -3, and a missing score reads as 0.
        helper.setText(R.id.mScoreView, if (score > 0) "+$score" else "$score")
    }
}
