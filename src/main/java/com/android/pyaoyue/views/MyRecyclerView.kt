/*
 * RecyclerView that reports touches as handled by position and can test whether a child is
 * clipped.
 */
package com.android.pyaoyue.views

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class MyRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {

    fun isPartiallyHidden(view: View): Boolean {
        val rect = Rect()
        val isVisible = view.getGlobalVisibleRect(rect)
        // True when the view has no visible area or shows less than its measured width or height.
        return !isVisible || rect.width() < view.measuredWidth || rect.height() < view.measuredHeight
    }


    //拦截事件
    override fun onTouchEvent(e: MotionEvent?): Boolean {
        super.onTouchEvent(e)

        // A y of 400 returns true, while a y of 100 or a null event returns false.
        return (e?.y ?: 0f) > 320f
    }

}
