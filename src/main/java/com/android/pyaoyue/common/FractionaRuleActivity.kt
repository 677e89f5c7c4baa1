/*
 * Shows the score rule screen. It colors the action bar and lists the user's score records from
 * UserRepository in a recycler with an empty-state tip. It also highlights the grade label that
 * matches the stored user's scoreGrade.
 */
package com.android.pyaoyue.common

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.android.pyaoyue.R
import com.android.pyaoyue.api.UserRepository
import com.android.pyaoyue.app.BaseActivity
import com.android.pyaoyue.common.adapter.FractionRuleAdapter
import com.android.pyaoyue.model.entity.User
import com.android.pyaoyue.data.ViewStyler
import kotlinx.android.synthetic.main.activity_fractionar_rule.*
import app.util.setupRecycler

/** 评分规则页面。 */
class FractionaRuleActivity : BaseActivity(R.layout.activity_fractionar_rule) {

    override fun onInitViewsAndData() {
        mActionBarLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.info_scoreDJBg))
        mActionBarTitle?.text = ""

        // 拉取评分记录。
        UserRepository.fetchScoreRecords {
            mRecyclerView.setupRecycler(
                adapter = FractionRuleAdapter(),
                data = it!!,
                emptyTip = "暂无评估记录～"
            )
        }

        // 展示用户当前等级。
        when (User.UserDao.get()?.scoreGrade) {
            // Grades 1 to 5 map to the five labels. Any other grade, or no stored user, leaves
            // every label unstyled.
            1 -> mPfdj1View
            2 -> mPfdj2View
            3 -> mPfdj3View
            4 -> mPfdj4View
            5 -> mPfdj5View
            else -> null
        }?.let { applyGradeStyle(it) }
    }

    /**
     * Gives the chosen label the grade background style and the content text color.
     */
    fun applyGradeStyle(view: TextView) {
        ViewStyler.applyStyle(view, R.color.info_scoreDJBg)
        view.setTextColor(ContextCompat.getColor(context, R.color.info_scoreDJContent))
    }
}
