/*
 * Exposes the package's view extensions as plain functions that take the view first; each one only
 * forwards to its extension.
 */
package app.util

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** The view helpers as an object, for callers that write EditTextUtils.x(view, ...). */
object EditTextUtils {
    fun onClick(view: View, action: () -> Unit) = view.click(action)
    fun setOnClick(view: View, action: () -> Unit) = view.click(action)
    fun hide(view: View) = view.hide()
    fun visible(view: View) = view.show()
    fun setVisible(view: View) = view.show()
    fun setInvisible(view: View) = view.invisible()
    fun getText(view: EditText): String = view.value
    fun loadImage(view: ImageView, source: Any?) = view.loadImage(source)
    /**
     * Uses bindList's default empty layout.
     */
    fun <T> setupAdapter(view: RecyclerView, adapter: BaseQuickAdapter<T, out BaseViewHolder>, data: List<T>?, emptyTip: String) =
        view.bindList(adapter, data, emptyTip)
}
