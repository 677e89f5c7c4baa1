/*
 * Shows one invitation as a vertical stack of cards in mContentLayout and lets the viewer act on
 * it according to its showStatus code. onInitViewsAndData resets the bars and calls
 * InvitationRepository.load; its callback clears the stack and rebuilds the cards in a fixed
 * order. Pull-to-refresh, some activity results and successful cancel or appoint calls all run
 * that same load again. The status code picks the texts and click actions in three places: the
 * profile card, the status panel and the bottom buttons. isCurrentUserPromoter decides whose
 * photo, sex, phone or rating is shown as "the other side". The scene card view and the countdown
 * timer are kept in fields across loads.
 */
package com.android.pyaoyue.invitation

import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRatingBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.android.pyaoyue.R
import com.android.pyaoyue.api.InvitationRepository
import com.android.pyaoyue.app.BaseActivity
import com.android.pyaoyue.App
import com.android.pyaoyue.common.LookUserActivity
import com.android.pyaoyue.data.AutoLayoutHelper.sexLabel
import com.android.pyaoyue.data.ViewStyler
import com.android.pyaoyue.invitation.adapter.InvitationUserAdapter
import com.android.pyaoyue.invitation.presenter.InviteDialog
import com.android.pyaoyue.model.entity.Invitation
import com.android.pyaoyue.model.entity.User
import com.android.pyaoyue.views.BaseFragmentPagerAdapter
import com.android.pyaoyue.widgets.AvatarConfirmDialog
import com.android.pyaoyue.widgets.SearchDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import app.util.ConfirmDialog
import com.oblatec.core.util.ActivityStack
import app.util.ChooseUtils.choose
import com.android.pyaoyue.util.DateUtils
import com.android.pyaoyue.util.MapNavigator
import com.oblatec.core.util.ToastUtils
import app.util.hide as gone
import app.util.invisible
import app.util.loadCircleImage
import app.util.loadImage
import app.util.click as onClick
import app.util.setTextOrGone
import app.util.show as visible

import kotlinx.android.synthetic.main.activity_invitation_details.*

class InvitationDetailsActivity : BaseActivity(R.layout.activity_invitation_details, R.id.mActionBarLayout) {

	// Inflated by the first updateSceneView call and reused after that. Each load's removeAllViews
	// detaches it, so it can be added to mContentLayout again without first being removed from a
	// parent.
	private var sceneLayout: RelativeLayout? = null
	
	// The countdown of the status card shown; replaced on each load and cancelled at destroy.
	private var countDownTimer: CountDownTimer? = null
	
	// Read on first use, during the first load, from the value the activity was opened with. The
	// !! throws at that point if the value is missing.
	private val invitationId by lazy { getFormValue(String::class.java)!! }
	// The check that names InvitationEvaluateActivity runs first. When it matches, this screen
	// sets its own result to "-", the same marker the delete path sets, and does not reload. Any
	// other non-null String result rebuilds every card through onInitViewsAndData.
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		
		// 处理评价结果返回
		if (getActivityResult(requestCode, resultCode, data, String::class.java,
				InvitationEvaluateActivity::class.java
			) != null
		) setActivityResult("-")
		else if (getActivityResult(requestCode, resultCode, data, String::class.java) != null)
			// 请求刷新界面数据
			onInitViewsAndData()
	}
	
	
	override fun onDrawFinish() {
		super.onDrawFinish()
		// When this screen opens straight from the last step of the creation flow, it finishes all
		// three step activities by class name through ActivityStack.
		if (formActivityName == InvitationAddStpe3Activity::class.java.name) {
			ActivityStack.finishActivity(InvitationAddStpe1Activity::class.java.name)
			ActivityStack.finishActivity(InvitationAddStpe2Activity::class.java.name)
			ActivityStack.finishActivity(InvitationAddStpe3Activity::class.java.name)
		}
	}
	
	override fun onInitViewsAndData() {
		mActionBarTitle?.visible()
		mActionBarTitle?.setText("")
		mBottomMessageView?.gone()
		mFloatBottomView?.gone()
		// mLayoutBottomView is made invisible rather than gone, so it keeps its space.
		// updateBottomButtons later shows whichever bottom views the status needs.
		mLayoutBottomView?.invisible()
		
		mActionBarLayout?.setBackgroundResource(R.drawable.gradient_orange)
		// Each load clears the content, stops the old card's countdown and rebuilds every card. The
		// call order below fixes the card order. bindAgreeList adds its card during
		// updateProfileCard, ahead of the profile card.
		InvitationRepository.load(invitationId, context) { mInvitation ->
			mContentLayout.removeAllViews()
			countDownTimer?.cancel()
			updateProfileCard(mInvitation)
			updateUserPhotoCard(mInvitation)
			updateDateTimeCard(mInvitation)
			updateSceneView(mInvitation)
			updateMessageCard(mInvitation)
			updateBottomButtons(mInvitation)
			// This runs only inside the load callback, so the refresh indicator ends only when the
			// load delivers an invitation.
			mRefreshLayout.finishRefresh()
		}
		
		// LoadMore 禁止掉
		mRefreshLayout.setEnableLoadMore(false)
		// The listener is set again on every load. Each pull re-enters this method, which starts a
		// new load.
		mRefreshLayout.setOnRefreshListener { onInitViewsAndData() }
	}
	
	/**
	 * 个人信息卡片
	 */
	private fun updateProfileCard(invitation: Invitation) {
		val layout = LayoutInflater
			.from(context)
			.inflate(R.layout.item_invitation_detail_profile, mContentLayout, false) as LinearLayout
		
		// 头像
		loadImage(layout.findViewById<ImageView>(R.id.mMyUserPhotoView), invitation.promHeadUrl)
		loadImage(layout.findViewById<ImageView>(R.id.mYouUserPhotoView), invitation.appointHeadUrl)
		
		// cta
		val mCtaButton = layout.findViewById<TextView>(R.id.mGoView)
		
		// 评分
		val mRatingBar = layout.findViewById<AppCompatRatingBar>(R.id.mRatingBar)
		
		// 信息
		val mHelpMessageView = layout.findViewById<TextView>(R.id.mMessageView)
		
		// 状态更新
		val showStatus = invitation.showStatus
		// A null status becomes 0. bindStatusPanel sends 0 to its else branch, which hides the
		// title layout.
		bindStatusPanel(showStatus ?: 0, invitation, layout)
		
		// 非一对一的待发布状态记为 -10
		val mShowStatus = choose(showStatus == 10 && !isOneToOne(invitation), -10, showStatus)
		// A null mShowStatus also falls to the empty else branch, which leaves the CTA and message
		// as the inflated layout defines them.
		when (mShowStatus ?: 0) {
			// 等待对方回复，提醒对方
			10, 17, 31 -> {
				// The label uses the other party's sex: appointSex when the current user is the
				// promoter, promSex otherwise.
				mCtaButton.text = "提醒${sexLabel(choose(isCurrentUserPromoter(invitation), invitation.appointSex, invitation.promSex))}"
				mHelpMessageView.text = "对方暂未回复，请耐心等候···"
				
				// 设置事件
				mCtaButton.onClick {
					//开始提醒
					InvitationRepository.remind(invitation.id!!, choose(isCurrentUserPromoter(invitation), invitation.appointId!!, invitation.promoterId!!), this) {
						// This runs in the remind callback. The reminder target was picked the
						// same way as the label: appointId for the promoter, promoterId for anyone
						// else. The !! on each id throws on click if that id is null.
						ToastUtils.show("提醒已发送")
					}
				}
			}
			
			// 待赴约，联系对方
			12, 33 -> {
				// The phone number is chosen by the same promoter rule and passed to
				// showCallDialog, which asks before opening the dialer.
				mCtaButton.text = "联系${sexLabel(choose(isCurrentUserPromoter(invitation), invitation.appointSex, invitation.promSex))}"
				mHelpMessageView.text = "出发前可提前联系对方，避免对方错过见面时间"
				
				// 联系他, 提示打电话
				mCtaButton.onClick { showCallDialog(choose(isCurrentUserPromoter(invitation), invitation.appointPhone!!, invitation.promPhone!!)) }
			}
			
			// 写评价
			13, 34, 15, 38 -> {
				// All four codes start as the evaluate button, and the branch below may then
				// override it. For example, status 38 with isEvaluate "NO" turns the button into a
				// gray "邀约结束".
				mCtaButton.text = "写评价"
				mHelpMessageView.text = "您的评价将影响对方的感谢分，请如实评价"
				ViewStyler.style(mCtaButton, R.color.colorPrimaryDark)
				mCtaButton.onClick { goActivity(InvitationEvaluateActivity::class.java, invitation) }
				
				// For 15 or 38 the button is hidden only when isEvaluate is "YES" and at least one
				// side's eval flag is "YES". The message then shows the other side's rating text.
				if (listOf(15, 38).contains(mShowStatus) && invitation.isEvaluate == "YES" && (invitation.isAppointEval == "YES" || invitation.isPromoterEval == "YES")) {
					mCtaButton.gone()
					mHelpMessageView.text = choose(isCurrentUserPromoter(invitation), invitation.appointEvaLevelStr, invitation.promEvaLevelStr)
				} else if (mShowStatus == 38 && invitation.isEvaluate == "NO") {
					// 已完成，未评价了
					mCtaButton.text = "邀约结束"
					ViewStyler.style(mCtaButton, R.color.color_gray)
					mHelpMessageView.text = "相信感谢的力量，争取下次成功～"
				}
			}
			
			// 评价完成，显示评分
			14, 35 -> {
				mCtaButton.gone()
				mRatingBar.visible()
				// The rating shown belongs to the other side. A null level gives 0 stars.
				mHelpMessageView.text = choose(isCurrentUserPromoter(invitation), invitation.appointEvaLevelStr, invitation.promEvaLevelStr)
				val mLevel = choose(isCurrentUserPromoter(invitation), invitation.appointEvaLevel, invitation.promEvaLevel)
				mRatingBar.rating = mLevel?.toFloat() ?: 0F
				mLayoutBottomView.text = "完成"
				mLayoutBottomView.onClick { finish() }
			}
			
			// 已取消
			16 -> {
				// This and the next three terminal states only set gray text. They attach no click
				// handler here.
				mCtaButton.text = "已取消"
				mHelpMessageView.text = "相信感谢的力量，争取下次成功～"
				ViewStyler.style(mCtaButton, R.color.color_gray)
			}
			
			// 邀约结束
			37 -> {
				mCtaButton.text = "邀约结束"
				mHelpMessageView.text = "相信感谢的力量，争取下次成功～"
				ViewStyler.style(mCtaButton, R.color.color_gray)
			}
			
			// 已逾期
			18, 19, 39, 20, 40 -> {
				mCtaButton.text = "已逾期"
				mHelpMessageView.text = "相信感谢的力量，争取下次成功～"
				ViewStyler.style(mCtaButton, R.color.color_gray)
			}
			
			// 邀约结束，已有他人赴约
			36 -> {
				mCtaButton.text = "已有他人赴约"
				mHelpMessageView.text = "相信感谢的力量，争取下次成功～"
				ViewStyler.style(mCtaButton, R.color.color_gray)
			}
			
			// 发起者
			30, 32 -> {
				// Both codes open the promoter's profile. Code 30 uses the wording "发起了一个", and 32
				// uses "向您发起了".
				mCtaButton.text = "${sexLabel(invitation.promSex)}的主页"
				mHelpMessageView.text = "${invitation.promNickname}${choose(mShowStatus == 30, "发起了一个", "向您发起了")}邀约..."
				
				// 查看发起人主页
				mCtaButton.onClick { LookUserActivity.launch(this, invitation.promoterId) }
				mCtaButton.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
				ViewStyler.style(mCtaButton, R.color.white, R.color.colorPrimary, 2, 20)
			}
			
			// 待发布
			-10 -> {
				// Only an invitedCount of exactly 0 gives "去邀约". Any other value, null included,
				// gives "继续邀约".
				mCtaButton.text = choose(invitation.invitedCount == 0, "去邀约", "继续邀约")
				
				// 邀请好友
				mCtaButton.onClick { InviteDialog(this, invitation).show() }
				mHelpMessageView.text = "快去约人吧～"
			}
			else -> {
			
			}
		}
		
		
		// 填充卡片
		mContentLayout.addView(layout)
	}
	
	/**
	 * 该邀约是否是一对一
	 */
	private fun isOneToOne(invitation: Invitation): Boolean {
		// One-to-one is decided purely by the "one_" id prefix. A null id throws here.
		return invitation.id!!.startsWith("one_")
	}
	
	/**
	 * 判定：当前用户是否是发起者
	 */
	private fun isCurrentUserPromoter(invitation: Invitation): Boolean {
		val mUser = User.UserDao.get()
		// With no stored user, the left side is null, so the result is true only when promoterId
		// is also null.
		return mUser?.id == invitation.promoterId
	}
	
	/**
	 * 底部状态按钮
	 */
	private fun updateBottomButtons(invitation: Invitation) {
		when (val showStatus = invitation.showStatus) {
			// 删除本次邀约
			10, 14, 15, 16, 18, 19, 20, 35, 36, 37, 38, 39, 40 -> {
				// mType also feeds the confirm message, so the promoter reads "邀约" and everyone
				// else reads "赴约" in both places.
				val mType = choose(isCurrentUserPromoter(invitation), "邀约", "赴约")
				val buttonText = "删除本次$mType"
				mLayoutBottomView.text = buttonText
				ViewStyler.style(mLayoutBottomView, R.color.color_red, 8)
				mLayoutBottomView.visible()
				mLayoutBottomView.onClick {
					// 是否确定删除？
					val mPerformCall = View.OnClickListener {
						// The promoter flag tells the repository which side is deleting. After
						// success this screen sets the "-" result, as the evaluate path does.
						InvitationRepository.delete(
							isCurrentUserPromoter(invitation),
							invitation.id.toString(),
							this@InvitationDetailsActivity
						) {
							ToastUtils.show("删除成功!")
							setActivityResult("-")
						}
					}
					AvatarConfirmDialog(this@InvitationDetailsActivity).setup(
						mUrlList = listOf(invitation.promHeadUrl, invitation.appointHeadUrl),
						mMessage = "是否确定删除本次${mType}？",
						mPerformCall = mPerformCall,
						mPerformText = "确定删除"
						)
				}
				
				
				// This shows the extra "完成" float button only when the previous screen was the
				// evaluate screen.
				if (formActivityName == InvitationEvaluateActivity::class.java.name) {
					// 从评价页进入，显示完成按钮
					mFloatBottomView.text = "完成"
					ViewStyler.style(mLayoutBottomView, R.color.colorPrimary, 8)
					mFloatBottomView.visible()
					mFloatBottomView.setOnClickListener { finish() }
				}
				
				if (listOf(15, 38).contains(showStatus)) {// 有一方未评价时隐藏掉删除按钮
					// The return keeps the delete button visible. For example, isAppointEval "YES"
					// with isPromoterEval "NO" reaches gone(), while two non-"NO" flags keep the
					// button.
					if (invitation.isAppointEval != "NO" && invitation.isPromoterEval != "NO") return
					mLayoutBottomView.gone()
				}
			}
			
			// 取消报名 / 取消本次邀约、赴约
			11, 12, 17, 31, 33 -> {
				// Status 31 can always be cancelled, and the other codes only when isCancel is
				// "YES". For example, status 12 with isCancel "NO" gives a gray button with no
				// click and shows mBottomMessageView.
				val isRemoveOperator = invitation.isCancel == "YES" || showStatus == 31
				val buttonText = choose(
					showStatus == 31,
					"取消报名",
					"取消本次${choose(isCurrentUserPromoter(invitation), "邀约", "赴约")}"
				)
				mLayoutBottomView.text = buttonText
				ViewStyler.style(mLayoutBottomView, choose(isRemoveOperator, R.color.colorPrimary, R.color.color_gray), 8)
				mLayoutBottomView.visible()
				
				if (isRemoveOperator) {
					mLayoutBottomView.onClick {
						// 是否确定取消？
						val mPerformCall = View.OnClickListener {
							// The operation code is 3 for withdrawing a registration (31), 1 when
							// the promoter cancels and 2 when the other side cancels. The callback
							// then reloads the screen.
							InvitationRepository.respond(
								choose(showStatus == 31, 3, choose(isCurrentUserPromoter(invitation), 1, 2)),
								invitation.id.toString(),
								this@InvitationDetailsActivity
							) {
								// 刷新界面
								onInitViewsAndData()
							}
						}
						AvatarConfirmDialog(this@InvitationDetailsActivity).setup(
							mUrlList = listOf(invitation.promHeadUrl, invitation.appointHeadUrl),
							mMessage = "建议您先与对方协商\n取消会影响您的感谢分",
							mPerformCall = mPerformCall,
							mPerformText = "确定取消"
						)
					}
					// Returning here skips the lines below, which clear the listener and reveal
					// mBottomMessageView for the non-cancellable case.
					return
				}
				
				// 不可取消时按钮不可点击
				mLayoutBottomView.setOnClickListener(null)
				// mBottomMessageView was set to gone at the start of the load, so it appears only
				// in this non-cancellable case.
				mBottomMessageView.visible()
			}
			
			// 我要赴约,【发布中】
			30, 32 -> {
				// An appointStatus of "2" means the viewer is agreeing to a request, and any other
				// value means the viewer is asking to join.
				val text = choose(invitation.appointStatus == "2", "同意赴约", "我要赴约")
				mFloatBottomView.text = text
				mFloatBottomView.onClick {
					
					// 展示确认弹窗
					val mUrl = if (isCurrentUserPromoter(invitation)) invitation.appointHeadUrl else invitation.promHeadUrl
					val mTitle = if (isCurrentUserPromoter(invitation)) invitation.appointName else invitation.promNickname
					val mTitleDesc = "距离您 ${if (isCurrentUserPromoter(invitation)) invitation.appointDistance else invitation.promDistance}"
					SearchDialog(this@InvitationDetailsActivity)
						.setup(
							mTitleHeadUrl = "$mUrl",
							mTitle = "$mTitle",
							mTitleDesc = mTitleDesc,
							mPerformCall = View.OnClickListener {

								// 执行接口
								val op = invitation.appointStatus!!
								// appointStatus is sent as an Int. A null value throws at the !!,
								// and a non-numeric string throws NumberFormatException from
								// toInt. The id sent is the screen's own invitationId.
								InvitationRepository.appoint(op.toInt(), invitationId, context) {
									// 刷新当前界面
									onInitViewsAndData()
								}
							},
							mPerformText = "确定赴约"
						)
				}
				ViewStyler.style(mLayoutBottomView, R.color.colorPrimary, 8)
				mFloatBottomView.visible()
			}
			
			// 隐藏
			else -> {
				mLayoutBottomView.gone()
				mFloatBottomView.gone()
			}
		}
	}
	
	// Sets the title, icon and message of the status panel in view for each status. Some codes
	// reuse another code's panel by calling this method again: 20 and 39 use 18, 32 uses 30, 33
	// uses 12, 34 uses 13 and 40 uses 19. None of those targets recurses further, so the depth is
	// at most one. Code 11 instead replaces view with the agree list. startTime is parsed before
	// the switch, so a null startTime throws for every code.
	private fun bindStatusPanel(mStatus: Int, invitation: Invitation, view: View) {
		// 根据邀约状态，显示面板标题与信息
		val mTimeText = DateUtils.parse(invitation.startTime!!, "yyyy-MM-dd HH:mm:ss")
		
		// 流程
		when (mStatus) {
			
			// When the parsed time's string form is all digits, showStatusMessage treats it as a
			// countdown target rather than plain text.
			10 -> showStatusMessage(view, true, "编辑成功", "$mTimeText")

			// 显示报名列表
			11 -> bindAgreeList(view, invitation)
			
			12 -> showStatusMessage(view, true, "请准时赴约", "$mTimeText")
			
			13 -> showStatusMessage(view, true, "等待评价", "恭喜您完成本次邀约，去给对方一个评价吧~")

			14 -> showStatusMessage(view, true, "评价成功", "去开启新邀约吧~")

			15 -> showStatusMessage(view, false, "对方取消了本次赴约", "对方的信用和感谢分都会受到影响")

			16 -> showStatusMessage(view, false, "您取消了本次邀约", "您的信用和感谢分都会受到影响")

			17 -> showStatusMessage(view, true, "等待对方回复", "$mTimeText")
			
			// This message is a formatted date followed by "逾期", so it never parses as a Long and
			// no countdown starts.
			18 -> showStatusMessage(view, false, "邀约已逾期", "${DateUtils.format(mTimeText, "MM月dd日/HH:mm")} 逾期")
			
			19 -> showStatusMessage(view, false, "逾期未选人", "${DateUtils.format(mTimeText, "MM月dd日/HH:mm")} 逾期")
			
			20 -> bindStatusPanel(18, invitation, view)
			
			// 不显示状态icon
			30 -> showStatusMessage(view, null, "感谢圈邀约规则：用时间感谢时间", "$mTimeText")
			
			31 -> showStatusMessage(view, true, "等待对方回复", "$mTimeText")
			
			32 -> bindStatusPanel(30, invitation, view)
			
			33 -> bindStatusPanel(12, invitation, view)
			
			34 -> bindStatusPanel(13, invitation, view)
			
			35 -> showStatusMessage(view, true, "评价完成", "去开启新邀约吧~")
			
			36 -> showStatusMessage(view, false, "已有他人赴约", "您可主动约${sexLabel(invitation.promSex)}或关注${sexLabel(invitation.promSex)}的发约动态")
			
			37 -> showStatusMessage(view, false, "您取消了本次赴约", "您的信用和感谢分都会受到影响")
			
			38 -> showStatusMessage(view, false, "对方取消了本次邀约", "对方的信用和感谢分都会受到影响")
			
			39 -> bindStatusPanel(18, invitation, view)
			
			40 -> bindStatusPanel(19, invitation, view)
			
			// 隐藏
			else -> view.findViewById<View>(R.id.mTitleLayout).gone()
		}
	}

	// Builds the card listing who agreed to join, and it is used only for status 11. The card is
	// added to mContentLayout as soon as it is built, and the action bar title is cleared.
	private fun bindAgreeList(v: View, invitation: Invitation) {
		// 报名人数
		mActionBarTitle.text = ""
		val view = LayoutInflater
			.from(context)
			.inflate(R.layout.item_invitation_detail_agree_list, mContentLayout, false) as RelativeLayout

		// 点击事件 -> 查看列表
		view.findViewById<TextView>(R.id.mTitleView).text = "有${invitation.agreeAppointCount}位好友同意赴约"
		// The user list opens for result. Any String result sent back reaches onActivityResult,
		// which reloads the screen.
		view.findViewById<TextView>(R.id.mTitleView).onClick {
			// 选取承接赴约
			goActivityForResult(InvitationUserListActivity::class.java, invitation)
		}
		
		// 报名列表
		view.findViewById<TextView>(R.id.mMessageView).text = "请选择赴约人"
		
		val agreeAppoints = invitation.agreeAppoints
		// This appends an empty InnvitUser to invitation.agreeAppoints itself, not to a copy, as a trailing
		// extra item for the adapter. If agreeAppoints is null, nothing is added and the adapter
		// gets null.
		(agreeAppoints as? MutableList<Invitation.Companion.InnvitUser>)?.add(Invitation.Companion.InnvitUser())
		val mSlideRecyclerView = view.findViewById<RecyclerView>(R.id.mListView)
		mSlideRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
		// The adapter receives the same list object, including the blank trailing entry added
		// above.
		mSlideRecyclerView.adapter = InvitationUserAdapter(this@InvitationDetailsActivity, invitation, agreeAppoints)
		
		// 隐藏
		v.gone()
		
		// v is the whole profile card passed through bindStatusPanel. The gone() call above
		// therefore hides that card for status 11, and the agree list takes its visible place.
		mContentLayout.addView(view)
	}
	
	// showState true gives the check icon, false gives the red close icon, and null gives resource
	// 0, which sets no drawable.
	private fun showStatusMessage(v: View, showState: Boolean?, mTitleText: String, mMessageText: String) {
		val mTitleView = v.findViewById<TextView>(R.id.mStatusTitleView)
		val mMessageView = v.findViewById<TextView>(R.id.mStatusMessageView)
		
		val drawableId = if (showState != null) choose(showState, R.drawable.ic_primary_check, R.drawable.ic_red_close) else 0
		mTitleView.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0)
		mTitleView.text = mTitleText
		mMessageView.text = mMessageText
		
		// This undoes the hide that bindStatusPanel's else branch may have applied to a freshly
		// inflated card.
		v.findViewById<View>(R.id.mTitleLayout).visible()
		
		// 信息为时间戳时显示倒计时
		mMessageText
			.toLongOrNull()?.apply {
				// This runs only when the message parses as a Long. It is read as a target time in
				// milliseconds, shifted by App.timeOffset. Example: target 1,000,000, now 940,000,
				// offset 0 gives 60,000 ms, ticking once per second. A value of zero or less calls
				// onFinish at once.
				val mWaitingMills = this - System.currentTimeMillis() + App.timeOffset
				// Assigning the field replaces the reference. The previous timer was already
				// cancelled in the load callback, and each load builds at most one status panel.
				countDownTimer = object : CountDownTimer(mWaitingMills, 1000) {
					override fun onFinish() {
						mMessageView.text = "距离邀约时间：0小时0分钟0秒"
					}
					
					override fun onTick(mForwardMills: Long) {
						// Milliseconds are cut to whole seconds before formatting. For example,
						// 59,999 ms is shown as 59 seconds.
						mMessageView.text = "距离邀约时间：${DateUtils.formatCountdown(mForwardMills / 1000)}"
					}
				}.start()
			}
	}
	
	override fun onDestroy() {
		super.onDestroy()
		// Cancelling here stops the remaining ticks once the activity is destroyed.
		countDownTimer?.cancel()
	}
	
	// ACTION_DIAL only opens the dialer with the number filled in. The user still has to place the
	// call, and no call permission is needed.
	private fun showCallDialog(phone: String) {
		// 是否拨打电话
		val dialog = ConfirmDialog(context)
		dialog.setup("提示", "是否要拨打电话？", "拨打", {
			val intent = Intent()
			intent.action = Intent.ACTION_DIAL
			intent.data = Uri.parse("tel:$phone")
			startActivity(intent)
		}, "取消", {})
		dialog.show()
	}
	
	// Creates one PhotoFragment per picture URL, and a null list gives an empty pager. The first
	// call builds the adapter on supportFragmentManager, and later calls hand the new list to the
	// existing adapter's updateFragments. This must run after removeAllViews, because the reused
	// sceneLayout is added again at the end.
	private fun updateSceneView(invitation: Invitation) {
		// 场景图片列表
		val mSceneImages = invitation.picUrlList
		
		// 场景图片Fragment
		val fragmentList = mutableListOf<Fragment>()
		mSceneImages?.forEach {
			fragmentList.add(LookUserActivity.PhotoFragment(it))
		}
		
		// 绑定数据
		if (sceneLayout == null) {
			sceneLayout = LayoutInflater
				.from(context)
				.inflate(R.layout.item_invitation_detail_scene, mContentLayout, false) as RelativeLayout
			
			sceneLayout!!
				.findViewById<ViewPager>(R.id.mSceneViewPager)
				.apply {
					adapter = BaseFragmentPagerAdapter(
						supportFragmentManager,
						fragmentList
					)
				}
		} else {
			(sceneLayout!!
				.findViewById<ViewPager>(R.id.mSceneViewPager)
				.adapter as BaseFragmentPagerAdapter)
				.updateFragments(fragmentList)
		}
		
		// 邀约场景名称
		sceneLayout!!.findViewById<TextView>(R.id.mSceneNameView).text = invitation.sceneName
		
		// 可编辑？
		if (invitation.isEdit != "NO" && isCurrentUserPromoter(invitation))
			// Editing is offered when isEdit is anything but "NO", null included, and the current
			// user is the promoter. Otherwise the compound drawables are cleared.
			sceneLayout!!.findViewById<TextView>(R.id.mSceneNameView).onClick {
				goActivityForResult(InvitationAddStpe2Activity::class.java, invitation)
			}
		else sceneLayout!!.findViewById<TextView>(R.id.mSceneNameView)
			.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
		
		// 填充卡片
		mContentLayout.addView(sceneLayout)
	}
	
	// Builds the card of up to four avatars of people who want to join. Status 11 returns early,
	// so the blank entry bindAgreeList appends is never counted here. For a promoter at status 10
	// with invited [a,b] and agreed [c], the list is [a,b,c] and the fourth slot gets a null URL.
	private fun updateUserPhotoCard(invitation: Invitation) {
		// 一对一邀约不展示
		if (isOneToOne(invitation)) {
			return
		}
		
		// Status 11 is covered by the agree-list card, so this card is skipped for it.
		if (invitation.showStatus == 11) {
			return
		}
		
		// 没有报名人且未逾期时不展示
		if (invitation.invitAppoints.isNullOrEmpty()) {
			if (invitation.agreeAppoints.isNullOrEmpty()) {
				if (invitation.showStatus != 18) {
					return
				}
			}
		}
		
		// 数据实体
		val agreeRequest = listOf(12, 13, 14, 16, 19).contains(invitation.showStatus)
		val mList = mutableListOf<Invitation.Companion.InnvitUser>()
		// For the statuses in agreeRequest, and for non-promoters, only the agreed users are
		// shown.
		if (isCurrentUserPromoter(invitation) && !agreeRequest) {
			mList.addAll(invitation.invitAppoints.orEmpty())
		}
		mList.addAll(invitation.agreeAppoints.orEmpty())
		
		// 头像显示
		val mUserPhotoView = LayoutInflater
			.from(context)
			.inflate(R.layout.item_invitation_detail_photo, mContentLayout, false) as RelativeLayout
		loadCircleImage(mUserPhotoView.findViewById<ImageView>(R.id.UserPhoto1View), mList.getOrNull(0)?.headUrl)
		loadCircleImage(mUserPhotoView.findViewById<ImageView>(R.id.UserPhoto2View), mList.getOrNull(1)?.headUrl)
		loadCircleImage(mUserPhotoView.findViewById<ImageView>(R.id.UserPhoto3View), mList.getOrNull(2)?.headUrl)
		loadCircleImage(mUserPhotoView.findViewById<ImageView>(R.id.UserPhoto4View), mList.getOrNull(3)?.headUrl)
		
		// 发起者点击进入选择赴约人列表
		mUserPhotoView.onClick {
			if (isCurrentUserPromoter(invitation)) {
				goActivityForResult(InvitationUserListActivity::class.java, invitation)
			}
		}
		
		// 文字
		val mActionMessageView = mUserPhotoView.findViewById<TextView>(R.id.mMessageView)
		// The count uses agreeAppoints alone, and a null list counts as 0.
		if (agreeRequest || !isCurrentUserPromoter(invitation)) mActionMessageView.text = "已有${invitation.agreeAppoints?.size ?: 0}人想赴约"
		// Non-promoters see no drawable, and their clicks do nothing, since the click handler
		// checks the same rule.
		if (!isCurrentUserPromoter(invitation)) mActionMessageView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
		
		
		// 填充卡片
		mContentLayout.addView(mUserPhotoView)
	}
	
	// The message title becomes an edit link to step 3 under the same rule as the scene name:
	// isEdit is not "NO" and the user is the promoter. The date card instead requires isEdit to be
	// exactly "YES".
	private fun updateMessageCard(invitation: Invitation) {
		val mMessageView = LayoutInflater
			.from(context)
			.inflate(R.layout.item_invitation_detail_message, mContentLayout, false) as RelativeLayout

		mMessageView.findViewById<TextView>(R.id.mInvitationMessageView).text = invitation.contentDesc
		// 可编辑？
		if (invitation.isEdit != "NO" && isCurrentUserPromoter(invitation))
			mMessageView.findViewById<TextView>(R.id.mMessageTitleView).onClick {
				goActivityForResult(InvitationAddStpe3Activity::class.java, invitation)
			}
		else mMessageView.findViewById<TextView>(R.id.mMessageTitleView)
			.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
		
		// 填充卡片
		mContentLayout.addView(mMessageView)
	}
	
	// Editable cards (isEdit "YES" and promoter) get a different layout and open the step screens
	// for result. Other cards open map navigation from App.nowLocation to the invitation's
	// coordinates.
	private fun updateDateTimeCard(invitation: Invitation) {
		// 数据实体
		val mInvitationDateTIme = LayoutInflater
			.from(context)
			.inflate(
				choose(invitation.isEdit == "YES" && isCurrentUserPromoter(invitation), R.layout.item_invitation_detail_datetime_editable, R.layout.item_invitation_detail_datetime),
				mContentLayout,
				false
			) as LinearLayout

		mInvitationDateTIme.findViewById<TextView>(R.id.mDateView).text = invitation.showDateStr
		mInvitationDateTIme.findViewById<TextView>(R.id.mTimeCountView).text = invitation.showHourStr
		mInvitationDateTIme.findViewById<TextView>(R.id.mTimeView).text = invitation.showTimeStr
		mInvitationDateTIme.findViewById<TextView>(R.id.mAddressTagView).text = invitation.addrTag
		mInvitationDateTIme.findViewById<TextView>(R.id.mAddressInfoView).setTextOrGone(invitation.address)
		
		// 可编辑？
		if (invitation.isEdit == "YES" && isCurrentUserPromoter(invitation)) {
			val mInvitationDateView = mInvitationDateTIme.findViewById<TextView>(R.id.mDateView)
			mInvitationDateView.onClick {
				goActivityForResult(InvitationAddStpe1Activity::class.java, invitation)
			}
			
			// The time area forwards its click to the date view, so both open step 1.
			mInvitationDateTIme.findViewById<View>(R.id.mTimeLayout).onClick { mInvitationDateView.performClick() }
			
			mInvitationDateTIme.findViewById<View>(R.id.mAddressLayout).onClick {
				// 更新第二步
				goActivityForResult(InvitationAddStpe2Activity::class.java, invitation)
			}
		} else {
			mInvitationDateTIme.findViewById<View>(R.id.mGoAddressView).onClick {
				// 打开地图,点击导航
				with(MapNavigator(context)) {
					navigate(
						App.nowLocation.longitude.toString(),
						App.nowLocation.latitude.toString(),
						App.nowLocation.address,
						invitation.addrTag.toString(),
						invitation.longitude.toString(),
						invitation.latitude.toString()
					)
				}
			}
		}
		
		// 填充卡片
		mContentLayout.addView(mInvitationDateTIme)
	}
}
