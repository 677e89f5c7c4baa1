/*
 * Four-slot verification code input: typing goes into one edit view, and refreshCodeViews copies
 * its first four characters into four display views and colours their underlines. Each text change
 * and each handled delete key triggers the refresh, and the registered listener receives the code
 * once exactly four characters are present. The layout must be inflated before listeners are bound
 * and the slots refreshed, since both touch the inflated child views.
 */
package com.android.pyaoyue.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.android.pyaoyue.R
import kotlinx.android.synthetic.main.layout_phone_code_view.view.*
import app.util.value as textOf

class PhoneCodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        initView()
    }

    private fun bindListeners() {
        mCodeEditView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) { refreshCodeViews() }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        mCodeEditView.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                // Delete is handled by hand: the last character is dropped, the cursor moves to
                // the new end, and the event is consumed so the default delete does not also run;
                // on empty text only the refresh happens.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                    val length = mCodeEditView.textOf.length
                    if (length != 0) {
                        mCodeEditView.setText(mCodeEditView.textOf.substring(0, length - 1))
                        mCodeEditView.setSelection(length - 1)
                    }
                    refreshCodeViews()
                    return true
                }
                return false
            }
        })
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_phone_code_view, this)
        bindListeners()
        refreshCodeViews()
    }

    fun clear() {
        mCodeEditView?.setText("")
        refreshCodeViews()
    }

    fun refreshCodeViews() {
        val chars = mCodeEditView.textOf.toCharArray()
        mShow1View.text = chars.getOrNull(0)?.toString()
        mShow2View.text = chars.getOrNull(1)?.toString()
        mShow3View.text = chars.getOrNull(2)?.toString()
        mShow4View.text = chars.getOrNull(3)?.toString()

        mShow1BottomView.setBackgroundColor(ContextCompat.getColor(context, R.color.mainColor))
        // An underline turns main colour once the slot before it is filled, and the first is
        // always main colour; for example, the text "12" colours underlines 1 to 3 and leaves 4
        // gray.
        mShow2BottomView.setBackgroundColor(ContextCompat.getColor(context, if (mShow1View.text.isNotEmpty()) R.color.mainColor else R.color.gray_E0E0E0_))
        mShow3BottomView.setBackgroundColor(ContextCompat.getColor(context, if (mShow2View.text.isNotEmpty()) R.color.mainColor else R.color.gray_E0E0E0_))
        mShow4BottomView.setBackgroundColor(ContextCompat.getColor(context, if (mShow3View.text.isNotEmpty()) R.color.mainColor else R.color.gray_E0E0E0_))

        // Fires on exactly four characters, so longer text does not notify.
        if (chars.size == 4) {
            onInputListener?.onInput(mCodeEditView.textOf)
        }
    }


    private var onInputListener: OnInputListener? = null
    fun setOnInputListeners(onInputListener: OnInputListener) {
        this.onInputListener = onInputListener
    }

    interface OnInputListener {
        fun onInput(code: String)
    }
}
