/*
 * Searches users by the text in mSearchView and pages the results into FriendsSearchAdapter
 * through ListLoader. The search key, the search button and pull-to-refresh all start a load. When
 * the first page comes back empty, it falls back to the device contacts and adds one row, either
 * for a matching contact or for the typed text as an unregistered number. Tapping a child view of
 * a row sends an SMS invitation for those two fallback kinds. For rows marked "NO", it shows an
 * add-friend dialog instead, and the confirm button calls FriendsApi.addFriend and then marks the
 * row "0".
 */
package com.android.pyaoyue.friends

import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.android.pyaoyue.R
import com.android.pyaoyue.api.FriendsApi
import com.android.pyaoyue.api.UserRepository
import com.android.pyaoyue.app.BaseActivity2
import com.android.pyaoyue.data.AutoLayoutHelper
import com.android.pyaoyue.friends.adapters.FriendsSearchAdapter
import com.android.pyaoyue.model.entity.FriendsAddSearchAdapterM
import com.android.pyaoyue.model.entity.User
import com.android.pyaoyue.widgets.SearchDialog
import app.util.KeyboardUtils
import app.util.ListLoader
import com.oblatec.core.util.ToastUtils
import app.util.isNotEmptyText
import app.util.jsonString
import app.util.textString
import kotlinx.android.synthetic.main.activity_friends_add_search.*

class FriendsAddSearchActivity : BaseActivity2(R.layout.activity_friends_add_search) {
    // Contacts are read on first access only, which happens in the empty-result fallback below.
    private val userList:List<JSONObject> by lazy {
        AutoLayoutHelper.loadContacts(getContext())
    }

    private val mPhotoTitleMessageWindows:SearchDialog by lazy {
        SearchDialog(this)
    }
    override fun onInitViewsAndData() {
        // Unlike FriendsSearchActivity, any Enter key event counts here, so both key-down and
        // key-up can trigger a refresh.
        mSearchView.setOnEditorActionListener { v, actionId, event ->
            if(actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)){
                mRefreshLayout.autoRefresh()
                return@setOnEditorActionListener true
            }else{
                return@setOnEditorActionListener  false
            }
        }
        mSearchBtnView.setOnClickListener {
            mRefreshLayout.autoRefresh()
        }
        val adapter = FriendsSearchAdapter(this,ArrayList())
        adapter.setOnItemChildClickListener { _, _, position ->
            val item = adapter.data[position]
            ToastUtils.show(JSON.toJSONString(item))

            // The "-1" and "-2" codes are set only by the fallback rows built in the loader below,
            // so memberId holds a phone number or the typed text.
            if(item.isFriend == "-1" || item.isFriend == "-2"){
                val intent = Intent()
                intent.action = Intent.ACTION_SENDTO
                // The smsto: scheme with memberId opens an SMS composer addressed to that number,
                // and the body embeds the current user's id.
                intent.data = Uri.parse("smsto:${adapter.data[position].memberId}") // 数据，号码
                intent.putExtra("sms_body", "邀约新主张：只要您赴我约，我就一定赴您约。我的感谢圈ID:${User.UserDao.get()!!.id}。用时间感谢时间#http://invite.example/app")
                startActivity(intent)
            }else if(item.isFriend == "NO"){
                mPhotoTitleMessageWindows.showAddDialog(item.headUrl.toString(),item.nickname.toString(),"感谢圈ID:${item.memberId}",object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        FriendsApi.addFriend(item.userName.toString(),"SEARCH",getContext()){
                            mPhotoTitleMessageWindows.dismiss()
                            // Updates the row in place from the add call's callback instead of
                            // reloading the list.
                            adapter.data[position].isFriend = "0"
                            adapter.notifyItemChanged(position)
                        }
                    }
                },"加入我的名单")
            }
        }
        // Runs for each load with loader.page as the page to fetch, and hides the keyboard first.
        ListLoader(mRefreshLayout,mListView,adapter) { loader ->
            KeyboardUtils.hideSoftInput(mSearchView)
            UserRepository.searchUsers(mSearchView.textString(),loader.page.toString()){
                // The fallback applies only when page 1 is empty, and an empty later page is
                // passed on unchanged.
                if((it == null || it.isEmpty()) && loader.page == 1){
                    if(isNotEmptyText(mSearchView.textString())){
                        // A phone match is tried before a name match, and asReversed makes the
                        // last matching contact win over earlier ones.
                        var find = userList.asReversed().find { jsonString(it,"phone")!!.contains(mSearchView.textString()) }
                        if(find == null){
                            find = userList.asReversed().find { jsonString(it,"name")!!.contains(mSearchView.textString()) }
                        }
                        if(find != null){
                            it?.add(FriendsAddSearchAdapterM("","-1",jsonString(find,"phone").toString(),jsonString(find,"name").toString(),"","通讯录好友"))
                        }else{
                            // No contact matched, so the typed text is used as both number and
                            // name, with the code "-2".
                            it?.add(FriendsAddSearchAdapterM("","-2",mSearchView.textString(),mSearchView.textString(),"","未注册手机号"))
                        }
                    }
                }
                // The list, including any added fallback row, goes to the loader as it is.
                loader.onDataLoaded(it)
            }
        }
    }
}
