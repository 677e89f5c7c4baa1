/*
 * Binds each activity row of a RecyclerView built from the item_index layout. fillData casts the
 * item to Activities and hands it to bindActivity, which fills the text fields, maps the status
 * code to a label, shows or hides the enrolled-member list, and sets a header click. That click
 * opens one of two detail screens and passes the activity id.
 */
package com.android.pyaoyue.ui.adapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.widget.AdapterView
import android.widget.LinearLayout
import app.util.hide
import app.util.show
import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper
import com.android.pyaoyue.R
import com.android.pyaoyue.modle.bean.Activities
import com.android.pyaoyue.ui.activity.ActivitiesDetailsStatusActivity
import com.android.pyaoyue.ui.activity.activities.ActivitiesHostDetailsActivity
import com.android.pyaoyue.util.DistanceFormatter
import com.android.pyaoyue.widget.ActiveListView

class ActivitiesAdapter(
    recyclerView: RecyclerView,
    val context: Context
) :
    BGARecyclerViewAdapter<Any?>(
        recyclerView,
        R.layout.item_index
    ) {
    override fun fillData(
        helper: BGAViewHolderHelper,
        position: Int,
        item: Any?
    ) {
        // The cast throws ClassCastException for any item that is not an Activities, null
        // included.
        bindActivity(
            helper,
            position,
            item as Activities
        )
    }

    protected fun bindActivity(
        helper: BGAViewHolderHelper,
        position: Int,
        model: Activities
    ) {
        // Concatenating with "" turns a null field into the text "null" rather than failing.
        helper.setText(R.id.tv_active_title, "" + model.actTitle)
        helper.setText(R.id.tv_address, "" + model.address)
        helper.setText(R.id.tv_address_distance, DistanceFormatter.formatDistance(model.distance))
        helper.setText(R.id.tv_active_time, "" + model.startTime)
        // With 12 enrolled and a limit of 30, this shows "12/30人".
        helper.setText(R.id.tv_active_member, "${model.enrolledNum}/${model.enrollUpperLimit}人")
        val layout =
            helper.getView(R.id.ll_index_header) as LinearLayout
        // The literal goes first in each comparison, so a null status matches no branch. ENROLL
        // and READYENROLL show the same label.
        if ("DISABLED" == model.status) {
            helper.setText(R.id.tv_active_status, "活动已关闭")
        } else if ("ENROLL" == model.status) {
            helper.setText(R.id.tv_active_status, "我要报名")
        } else if ("ACT_ING" == model.status) {
            helper.setText(R.id.tv_active_status, "活动进行中")
        } else if ("ACT_END" == model.status) {
            helper.setText(R.id.tv_active_status, "活动已结束")
        } else if ("READYENROLL" == model.status) {
            helper.setText(R.id.tv_active_status, "我要报名")
        } else if ("SROPENROLL" == model.status) {
            helper.setText(R.id.tv_active_status, "截止报名")
        }


        //活动报名人员
        val viewline = helper.getView<android.view.View>(R.id.viewline)
        val listshare =
            helper.getView(R.id.listShare) as ActiveListView

        // When the list is null or empty, both the divider and the list are hidden. Otherwise a
        // new EnrollMemberAdapter replaces the old one on every bind.
        if (model.enrollActDetailMemberVos.isNullOrEmpty()){
            viewline.hide()
            listshare.hide()
        }else{
            viewline.show()
            listshare.show()
            listshare.adapter =
                EnrollMemberAdapter(
                    context,
                    model.enrollActDetailMemberVos
                )
            listshare.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
                //用于把listview 的itemClick事件 转交给listviewItem父布局处理，使其事件随父布局触发
                layout.performClick()
            })
        }

        // Each bind sets this listener again and replaces the old one. The click therefore always
        // uses the model bound at that moment.
        layout.setOnClickListener {
            // If either flag is "YES" in any letter case, the host details screen opens. A null
            // flag compares as false and leads to the status screen.
            val intent = if ("YES".equals(model.isCompere, ignoreCase = true)
                || "YES".equals(model.isDJ, ignoreCase = true)
            ) {
                Intent(
                    context,
                    ActivitiesHostDetailsActivity::class.java
                )
            } else {
                Intent(
                    context,
                    ActivitiesDetailsStatusActivity::class.java
                )
            }
            val bundle = Bundle()
            // Both target screens get the id under the same key, "activities_id".
            bundle.putString("activities_id", model.id)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
