/*
 * Splash screen that asks for a set of runtime permissions and only then decides where to go. On a
 * first launch, meaning PrefCache has no "isFirstIn" value, it swaps the splash layout for a
 * swipeable guide of five inflated pages with a row of indicator dots. Otherwise it waits 200 ms,
 * opens the login screen when AccountModel has no account or the tabbed main screen when it does,
 * and finishes itself. indicatorDots and currentPage are shared state that keep exactly one dot
 * disabled to mark the page on screen.
 */
package com.android.pyaoyue.ui

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import app.util.PrefCache
import app.util.hide
import app.util.show
import com.android.pyaoyue.R
import com.android.pyaoyue.modle.AccountModel
import com.android.pyaoyue.ui.activity.TabMainActivity
import com.android.pyaoyue.ui.activity.user.UserLoginActivity
import com.android.pyaoyue.ui.adapter.GuidePagerAdapter
import com.android.pyaoyue.widget.NoScrollViewPager
import com.oblatec.core.base.BaseActivity
import com.oblatec.core.mvp.BasePresenter
import com.oblatec.core.permission.request.PermissionListener
import com.oblatec.core.permission.request.PermissionRequests
import com.umeng.analytics.MobclickAgent
import com.yanzhenjie.sofia.Sofia
import kotlinx.android.synthetic.main.activity_start.*

// 开屏页面
class StartActivity : BaseActivity<BasePresenter<*>>(){

    // Filled in initGuidePages from the first pageCount children of ll; a disabled dot marks the
    // current page and enabled dots mark the others.
    private val indicatorDots: Array<ImageView?> = arrayOfNulls(4)
    // Index of the dot that is currently disabled; selectPage reads it to re-enable the old dot.
    private var currentPage: Int = 0
    private var pageCount = 4

    override fun onCreate(savedInstanceState: Bundle?) {
        setSwipeBackEnabled(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)
        // Routing waits for permissions. onAllGranted is the only path into checkFirstLaunch.
        requestPermissions()
    }


    private fun checkFirstLaunch() {
        // Only a null value counts as a first launch; any stored string, even an empty one, routes
        // straight on.
        if(PrefCache.instance.loadString("isFirstIn") == null){
            hide(mStartLayout)
            show(mGuileLayout)
            initGuidePages()
        } else {
            // Posting on the logo view delays routing by 200 ms, so the splash stays visible
            // briefly before the next screen.
            iv_toplogo.postDelayed({
                // The activity's own intent property is replaced with the target intent before it
                // is started.
                intent = if (AccountModel.getInstance().account == null) {
                    Intent(mContext, UserLoginActivity::class.java)
                }else{
                    Intent(mContext,TabMainActivity::class.java)
                }
                startActivity(intent)
                // Finishing removes the splash, so pressing Back on the next screen does not
                // return here.
                finish()
            }, 200)
        }
    }

    //引导页管理
    private fun initGuidePages() {
        val inflater = LayoutInflater.from(this)

        val guide1 = inflater.inflate(R.layout.activity_guide1, null)
        val guide2 = inflater.inflate(R.layout.activity_guide2, null)
        val guide3 = inflater.inflate(R.layout.activity_guide3, null)
        val guide4 = inflater.inflate(R.layout.activity_guide4, null)
        val guide5 = inflater.inflate(R.layout.activity_guide5, null)
        val pageViews = ArrayList<View>()
        pageViews.add(guide1)
        pageViews.add(guide2)
        pageViews.add(guide3)
        pageViews.add(guide4)
        pageViews.add(guide5)

        // Pages are handed over in list order, so with five views position 4 is the last guide
        // page.
        viewpager.adapter = GuidePagerAdapter(pageViews, this)
        viewpager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                selectPage(position)
                // On the last page, swiping is locked through NoScrollViewPager and the dot row is
                // hidden. Any earlier page shows the row again.
                if (position == pageViews.size - 1) {
                    viewpager.setNoScroll(true)
                    ll.visibility = View.GONE
                } else {
                    ll.visibility = View.VISIBLE
                }

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // Dots are wired for indexes 0 until pageCount and all start enabled; the first is then
        // disabled to mark page 0.
        for (i in 0 until pageCount) {
            indicatorDots[i] = ll.getChildAt(i) as ImageView
            indicatorDots[i]?.isEnabled = true
        }
        currentPage = 0
        indicatorDots[currentPage]?.isEnabled = false
    }

    //选择当前页的提示
    private fun selectPage(page: Int) {
        // A position outside 0..pageCount-1, or one equal to currentPage, leaves the dots
        // unchanged.
        if (page < 0 || page > pageCount - 1 || currentPage == page) {
            return
        }
        // currentPage is updated last because the line after this one still needs the old index to
        // re-enable the previous dot.
        indicatorDots[page]?.isEnabled = false
        indicatorDots[currentPage]?.isEnabled = true
        currentPage = page
    }
    //申请权限
    private fun requestPermissions() {

        // All nine permissions are requested together, and the listener below handles the combined
        // result.
        PermissionRequests.builderFor(this)
                .request(
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.ACCESS_WIFI_STATE,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.CAMERA,
                        android.Manifest.permission.READ_PHONE_STATE,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION,
                        android.Manifest.permission.ACCESS_FINE_LOCATION,
                        android.Manifest.permission.CHANGE_WIFI_STATE,
                        android.Manifest.permission.CALL_PHONE
                )
                .listen(object : PermissionListener {
                    override fun onAllGranted() {

                        checkFirstLaunch()

                    }

                    override fun onPermanentlyDenied(permissions: Array<out String>) {
                        // Asked as for a plain denial, so the splash does not wait silently.
                        onDenied(permissions)
                    }

                    override fun onFinished() {

                    }

                    override fun onDenied(permissions: Array<out String>) {
                          // The dialog's single button calls requestPermissions again, so the
                          // screen goes back to asking instead of routing.
                          AlertDialog.Builder(this@StartActivity)
                                .setTitle("注意")
                                .setMessage("请允许获取权限！")
                                .setPositiveButton("确定") { dialog, which -> requestPermissions() }
                                .show()
                    }

                })
    }

    override fun onResume() {
        super.onResume()

        // Umeng session tracking; each onResume call is paired with the onPause call below.
        MobclickAgent.onResume(this)

    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun initStatusBar() {
        // Sofia makes the status and navigation bars transparent and lets the layout extend under
        // both.
        Sofia.with(this).statusBarBackground(Color.TRANSPARENT).navigationBarBackground(Color.TRANSPARENT).invasionStatusBar().invasionNavigationBar()
    }


}
