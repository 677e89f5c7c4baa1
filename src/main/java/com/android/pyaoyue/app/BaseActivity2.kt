package com.android.pyaoyue.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSON

/**
 * Base of the Kotlin side's screens: shows [layout], then calls [onInitViewsAndData].
 * [statusBarColor] is the status bar background resource the screen asks for; it is only kept, as the
 * host draws no system bars (see Sofia in stubs/).
 * A FragmentActivity, not androidx's AppCompatActivity: the support and androidx appcompat share the one
 * resource table, where the abc_ decor layouts name the support widgets that androidx's delegate cannot cast.
 */
abstract class BaseActivity2(private val layout: Int, val statusBarColor: Int) : FragmentActivity() {

    /** This screen as a Context. */
    val context: Context
        get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layout)
        onInitViewsAndData()
    }

    /** Finds the views and fills them; runs once the layout is set. */
    abstract fun onInitViewsAndData()

    /**
     * Answers the screen that started this one and closes: RESULT_OK with the extra "result", the
     * object as fastjson JSON (a String is taken as JSON already).
     */
    fun setActivityResult(obj: Any?) {
        setResult(Activity.RESULT_OK, Intent().putExtra("result", obj as? String ?: JSON.toJSONString(obj)))
        finish()
    }
}
