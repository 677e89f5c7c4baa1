/*
 * Base screen for the Kotlin side: it shows its layout, wires an optional back button and then
 * hands over to the subclass's setup. Values travel between screens as one string extra:
 * goActivity and goActivityForResult write it with formText, and getFormValue reads it back with
 * parseForm. The opener's class name goes along with it. Results come back under the extra
 * "result" through setActivityResult and are read with getActivityResult, which can match the
 * request code to the opened class.
 */
package com.android.pyaoyue.app

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSON
import com.android.pyaoyue.App
import com.android.pyaoyue.R
import com.oblatec.core.util.ActivityStack

/**
 * Base of the Kotlin side's screens: shows [layout], then calls [onInitViewsAndData].
 * [statusBarColor] is the status bar background resource the screen asks for.
 */
abstract class BaseActivity2(private val layout: Int, val statusBarColor: Int = -1) : FragmentActivity() {

    /**
     * requestCodeOf keeps the low 16 bits of the class name's hash, so the code lies in 0..65535,
     * the range FragmentActivity accepts for startActivityForResult. Opener and reader get the
     * same code from the same class.
     */
    companion object {
        /** Extras: the value a screen is opened with (JSON text), and the class name of the screen that opened it. */
        const val FORM_VALUE = "form_value"
        const val FORM_ACTIVITY = "form_activity"

        /** The request code of results from screens of this class. */
        fun requestCodeOf(cls: Class<*>): Int = cls.name.hashCode() and 0xffff

        /** A value as it travels between screens: text as it is, anything else as fastjson JSON. */
        fun formText(value: Any?): String? = when (value) {
            // A null value gives null, so formIntent then puts no FORM_VALUE extra and
            // getFormValue returns null.
            null -> null
            is CharSequence -> value.toString()
            else -> JSON.toJSONString(value)
        }

        /** Reads such text back: as String, or parsed into the class (null if it does not parse). */
        @Suppress("UNCHECKED_CAST")
        fun <T> parseForm(text: String?, cls: Class<T>): T? = when {
            text == null -> null
            // A String target takes the text as is, even when it holds JSON. Any other class goes
            // through fastjson, and a parse failure gives null instead of throwing.
            cls == String::class.java -> text as T
            else -> try { JSON.parseObject(text, cls) } catch (e: Exception) { null }
        }
    }

    /** This screen as a Context. */
    @get:JvmName("context")
    val context: FragmentActivity
        get() = this

    /**
     * The property's getter is renamed context() on the JVM so it does not clash with this
     * explicit getContext(); app and getApp follow the same pattern.
     */
    fun getContext(): FragmentActivity = this

    /** The Application. */
    @get:JvmName("app")
    val app: App
        get() = application as App

    fun getApp(): App = application as App

    /** The action bar of layouts that include m_action_bar: its bar, back button, title and menu text. */
    val mActionBarLayout: View
        get() = findViewById(R.id.mActionBarLayout)
    val mActionBarBack: View
        get() = findViewById(R.id.mActionBarBack)
    val mActionBarTitle: TextView
        get() = findViewById(R.id.mActionBarTitle)
    val mActionBarMenu: TextView
        get() = findViewById(R.id.mActionBarMenu)

    /** The class name of the screen that opened this one with goActivity / goActivityForResult, or null. */
    val formActivityName: String?
        get() = intent.getStringExtra(FORM_ACTIVITY)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityStack.addActivity(this, javaClass)
        setContentView(layout)
        // Layouts without a back button give null here, so the listener is set only where that
        // view exists.
        findViewById<View>(R.id.mActionBarBack)?.setOnClickListener { onBackPressed() }
        onInitViewsAndData()
        // Posting to the decor view runs onDrawFinish after the first layout pass. A screen that
        // finished during setup skips it.
        window.decorView.post { if (!isFinishing) onDrawFinish() }
    }

    /** Finds the views and fills them; runs once the layout is set. */
    abstract fun onInitViewsAndData()

    /** Runs once after the first layout pass, when the views have their sizes. */
    open fun onDrawFinish() {
    }

    /** Opens a screen of the class, giving it the value (read there with getFormValue). */
    fun goActivity(cls: Class<*>, value: Any? = null) {
        startActivity(formIntent(cls, value))
    }

    /** As goActivity; what the screen answers with setActivityResult comes to onActivityResult (getActivityResult). */
    fun goActivityForResult(cls: Class<*>, value: Any? = null) {
        startActivityForResult(formIntent(cls, value), requestCodeOf(cls))
    }

    private fun formIntent(cls: Class<*>, value: Any?): Intent =
        Intent(this, cls).putExtra(FORM_ACTIVITY, javaClass.name).apply {
            formText(value)?.let { putExtra(FORM_VALUE, it) }
        }

    /** The value this screen was opened with, as String or parsed into the class; null when none. */
    fun <T> getFormValue(cls: Class<T>): T? = parseForm(intent.getStringExtra(FORM_VALUE), cls)

    /**
     * The value a screen answered with (setActivityResult), as String or parsed into the class; null when it
     * answered nothing, or when [from] is given and the answer came from a screen of another class.
     */
    fun <T> getActivityResult(requestCode: Int, resultCode: Int, data: Intent?, cls: Class<T>, from: Class<*>? = null): T? {
        // Cancelled results and missing data give null. With from given, the request code must
        // equal requestCodeOf(from), the code goActivityForResult(from) used, so results from
        // other screens are ignored.
        if (resultCode != Activity.RESULT_OK || data == null) return null
        if (from != null && requestCode != requestCodeOf(from)) return null
        return parseForm(data.getStringExtra("result"), cls)
    }

    /**
     * Answers the screen that started this one and closes: RESULT_OK with the extra "result", the
     * object as fastjson JSON (a String is taken as JSON already).
     */
    fun setActivityResult(obj: Any?) {
        // A String is stored unchanged and anything else, null included, as fastjson JSON. Reading
        // it with String::class.java gives the text back as is.
        setResult(Activity.RESULT_OK, Intent().putExtra("result", obj as? String ?: JSON.toJSONString(obj)))
        finish()
    }
}
