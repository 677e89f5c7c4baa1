/*
 * Me tab. bindView wires each row to its screen. It then fills the header from the locally saved
 * user, and if one is saved it fetches that user from the server and overwrites the nickname,
 * photo and score. The mobile number always comes from the local copy.
 */
package com.android.pyaoyue.user

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util.BaseFragment
import app.util.click
import app.util.loadImage
import com.android.pyaoyue.R
import com.android.pyaoyue.api.UserRepository
import com.android.pyaoyue.app.BaseActivity
import com.android.pyaoyue.common.AboutActivity
import com.android.pyaoyue.common.DataAndCacherActivity
import com.android.pyaoyue.common.FeedbackActivity
import com.android.pyaoyue.common.FractionaRuleActivity
import com.android.pyaoyue.common.GuideForUseActivity
import com.android.pyaoyue.common.LookUserActivity
import com.android.pyaoyue.invitation.InvitationUserRecordActivity
import com.android.pyaoyue.model.entity.User

/**
 * Me tab: the signed-in user's avatar, nickname, mobile and score (as the server has them), and the
 * profile, home page, security, certification, records, score rules, guide, feedback, data & cache and
 * about screens.
 */
class UserFragment : BaseFragment(R.layout.m_user_fragment) {

    override fun bindView(view: View?) {
        // With no view there is nothing to bind.
        view ?: return
        val activity = requireActivity() as BaseActivity
        // Rows that just open a screen are listed as id to screen, so one loop below wires them.
        // Rows that need arguments are wired after it.
        val entries = mapOf(
            R.id.mUserInfoView to UserInfoActivity::class.java,
            R.id.mSecurityView to UserUpdateSecurityInfoActivity::class.java,
            R.id.mCertificationView to UserCertificationActivity::class.java,
            R.id.mScoreRuleView to FractionaRuleActivity::class.java,
            R.id.mGuideView to GuideForUseActivity::class.java,
            R.id.mFeedbackView to FeedbackActivity::class.java,
            R.id.mCacheView to DataAndCacherActivity::class.java,
            R.id.mAboutView to AboutActivity::class.java
        )
        entries.forEach { (id, screen) -> view.findViewById<View>(id).click { activity.goActivity(screen) } }
        view.findViewById<View>(R.id.mHomePageView).click { LookUserActivity.launch(activity) }
        view.findViewById<View>(R.id.mRecordView).click {
            // The saved user's id is read at click time and is null if no user is saved.
            activity.goActivity(InvitationUserRecordActivity::class.java, User.UserDao.get()?.id)
        }
        // Shown from the local copy first, so the header is not empty while the request runs.
        show(view, User.UserDao.get())
        // Without a saved user there is no id to fetch, so the header keeps what show set.
        val me = User.UserDao.get()?.id ?: return
        UserRepository.fetchUser(me, activity) { json ->
            json ?: return@fetchUser
            // A missing nickname clears the field instead of keeping the local one.
            view.findViewById<TextView>(R.id.mUserNameView).text = json.getString("nickname") ?: ""
            view.findViewById<ImageView>(R.id.mUserPhotoView).loadImage(json.getString("headUrl"))
            // fastjson's getIntValue gives 0 for a missing score, so the label then reads 0.
            view.findViewById<TextView>(R.id.mScoreView).text = "感谢分 ${json.getIntValue("score")}"
        }
    }

    private fun show(view: View, user: User?) {
        // A null user or field shows empty text rather than "null".
        view.findViewById<TextView>(R.id.mUserNameView).text = user?.nickname ?: ""
        view.findViewById<TextView>(R.id.mMobileView).text = user?.phoneNum ?: ""
        view.findViewById<ImageView>(R.id.mUserPhotoView).loadImage(user?.headUrl)
    }
}
