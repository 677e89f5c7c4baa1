package com.android.pyaoyue.presenter2

import android.content.Intent
import android.os.Bundle
import com.android.pyaoyue.http.HttpErrorSubscriber
import com.android.pyaoyue.modle.ActiveModel
import com.android.pyaoyue.modle.UniverseModel
import com.android.pyaoyue.modle.bean.Activities
import com.android.pyaoyue.modle.bean.CommonPageDatas
import com.android.pyaoyue.ui.activity.ActivitiesDetailsStatusActivity
import com.android.pyaoyue.ui.activity.activities.ActivitiesHostDetailsActivity
import com.android.pyaoyue.ui.activity.universe.ActivitiesRecordActivity
import com.oblatec.core.mvp.BasePresenter
import com.oblatec.core.util.ToastUtils

class ActivitiesRecordPresenter : BasePresenter<ActivitiesRecordActivity>() {

    override fun onCreate() {
        super.onCreate()
    }

    fun loadActivityDetails(actId: String) {
        view.showLoading("正在跳转中...", true)

        ActiveModel.getInstance().getActivitiesDetails(actId, object : HttpErrorSubscriber<Activities>() {
            override fun onNext(t: Activities) {
                onDetailsLoaded(t)
            }

            private fun onDetailsLoaded(model: Activities) {
                val intent: Intent? = when {
                    // A null or "NO" isCompere opens the status screen and "YES" opens the host
                    // screen, both compared case-insensitively. Any other value yields no intent.
                    model.isCompere == null || model.isCompere.equals("NO", true) ->
                        Intent(view, ActivitiesDetailsStatusActivity::class.java)
                    model.isCompere.equals("YES", true) ->
                        Intent(view, ActivitiesHostDetailsActivity::class.java)
                    else -> null
                }

                val bundle = Bundle()
                // Both target screens receive the activity id under "activities_id".
                bundle.putString("activities_id", model.id)
                intent!!.putExtras(bundle)
                view.startActivity(intent)

                view.dismissLoading()
            }

            override fun onError(e: Throwable) {
                // super shows the error toast first; the loading dialog is then dismissed on every
                // error path.
                super.onError(e)
                view.dismissLoading()
            }

        })

    }

    fun loadRecords() {
        // A missing search field or null text sends an empty keyword.
        val words = view.edit_search?.text?.toString() ?: ""
        // The view's page is sent as the page index, and each request asks for 20 items.
        val nextPageIndex = view.page
        val NUM_PER_PAGE = 20

        view.showLoading("正在请求...", false);

        UniverseModel.getInstance().getActivitiesRecord(view.type, words, nextPageIndex, NUM_PER_PAGE,
                object : HttpErrorSubscriber<CommonPageDatas<Activities>>() {
                    override fun onNext(t: CommonPageDatas<Activities>) {
                        onRecordsLoaded(t)
                    }

                    private fun onRecordsLoaded(dataResult: CommonPageDatas<Activities>) {
                        view.onDataLoaded(dataResult)
                        view.dismissLoading()

                        ToastUtils.showFormat(view.context, "加载成功！")
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view.dismissLoading()
                    }
                })
    }
}
