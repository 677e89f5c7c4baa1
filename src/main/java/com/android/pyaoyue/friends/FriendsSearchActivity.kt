/*
 * Searches friends with the text in mSearchView through FriendsApi.search and pages the results
 * into a FriendsMainAdapter through ListLoader. Searching from the keyboard refreshes the list and
 * hides the soft keyboard.
 */
package com.android.pyaoyue.friends

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import com.android.pyaoyue.R
import com.android.pyaoyue.api.FriendsApi
import com.android.pyaoyue.app.BaseActivity2
import com.android.pyaoyue.friends.adapters.FriendsMainAdapter
import app.util.KeyboardUtils
import app.util.ListLoader
import app.util.textString
import kotlinx.android.synthetic.main.activity_friends_search.*

class FriendsSearchActivity : BaseActivity2(R.layout.activity_friends_search) {
    override fun onInitViewsAndData() {
        // Enter (its key-down) or the search IME action starts a refresh. Any other action returns
        // false so the default handling runs.
        mSearchView.setOnEditorActionListener { v, actionId, event ->
            if(actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)){
                mRefreshLayout.autoRefresh()
                // Hidden here rather than in the load callback, so pull-to-refresh alone leaves
                // the keyboard as it is.
                KeyboardUtils.hideSoftInput(mSearchView)
                return@setOnEditorActionListener true
            }else{
                return@setOnEditorActionListener  false
            }
        }
        // Passes false as the adapter's third argument and a message string as the fourth
        // ListLoader argument. Each load sends the current text and page.
        ListLoader(mRefreshLayout,mListView,FriendsMainAdapter(this,ArrayList(),false),"未找到对应内容"){loader ->
            FriendsApi.search(mSearchView.textString(),loader.page.toString()){
                loader.onDataLoaded(it)
            }
        }
    }
}
