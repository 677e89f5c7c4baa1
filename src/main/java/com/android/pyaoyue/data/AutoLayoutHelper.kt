/*
 * Stateless helpers: setupLayout rescales fixed view heights to the screen width, with layoutViews
 * and autoLayout as other names for it. monthDays builds the month picker's entries around a
 * time's year, sex and its aliases pick a pronoun, and loadContacts reads the phone's contacts.
 */
package com.android.pyaoyue.data

import android.content.Context
import android.provider.ContactsContract
import android.view.View
import app.util.DayItem
import com.alibaba.fastjson.JSONObject
import com.android.pyaoyue.util.DateUtils
import java.util.Calendar

/** Layout, date list, pronoun and contact helpers of the Kotlin side's screens. */
object AutoLayoutHelper {

    /** The width (dp) the screens' layouts are drawn for. */
    private const val DESIGN_WIDTH_DP = 375f

    /** Scales each view's height by the screen's width over the design width, so drawn proportions hold. */
    fun setupLayout(vararg views: View) {
        views.forEach { view ->
            val params = view.layoutParams ?: return@forEach
            // Only positive heights are scaled; MATCH_PARENT, WRAP_CONTENT and 0 are left alone.
            // On a 1080 px screen at density 3 (360 dp), a 300 px height becomes 300 × 360 / 375 =
            // 288. Each call scales again, so a view should go through once.
            if (params.height > 0) {
                val metrics = view.resources.displayMetrics
                params.height = (params.height * (metrics.widthPixels / metrics.density) / DESIGN_WIDTH_DP).toInt()
                // Assigning layoutParams again makes the view request a new layout with the new
                // height.
                view.layoutParams = params
            }
        }
    }

    fun layoutViews(vararg views: View) = setupLayout(*views)

    fun autoLayout(vararg views: View) = setupLayout(*views)

    /**
     * The months to pick from: the previous year's entry ("2019年"), the twelve months of the time's year
     * ("1月"...), and the next year's entry; each valued at its first day.
     */
    fun monthDays(date: Long): List<DayItem<Long>> {
        // The year is read in the device's default time zone and calendar.
        val year = Calendar.getInstance().apply { timeInMillis = date }.get(Calendar.YEAR)
        val items = mutableListOf(DayItem("${year - 1}年", DateUtils.parse("${year - 1}-01-01")))
        // %02d pads the month to two digits so every text has the same yyyy-MM-dd shape. The list
        // always holds 1 + 12 + 1 = 14 entries.
        for (month in 1..12) items.add(DayItem("${month}月", DateUtils.parse(String.format("%d-%02d-01", year, month))))
        items.add(DayItem("${year + 1}年", DateUtils.parse("${year + 1}-01-01")))
        return items
    }

    /** The list in pieces of at most size items. */
    fun <T> chunk(list: List<T>, size: Int): List<List<T>> = list.chunked(size)

    /** 他 for MALE, 她 otherwise. */
    fun sex(sex: String?): String = if (sex == "MALE") "他" else "她"

    fun formatSex(sex: String?): String = sex(sex)

    fun sexLabel(sex: String?): String = sex(sex)

    /** The phone's contacts: {name, phone} each. */
    fun loadContacts(context: Context): List<JSONObject> {
        val contacts = mutableListOf<JSONObject>()
        try {
            context.contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER),
                null, null, null
            )?.use { c ->
                while (c.moveToNext()) {
                    contacts.add(JSONObject().apply {
                        // Columns are read by index in projection order, 0 the name and 1 the
                        // number, and a missing value is stored as empty text.
                        put("name", c.getString(0) ?: "")
                        // Spaces and hyphens are removed, so 555 01-00 is stored as 5550100.
                        put("phone", (c.getString(1) ?: "").replace(" ", "").replace("-", ""))
                    })
                }
            }
        } catch (e: SecurityException) {
            // no permission to read contacts: none
        }
        // No permission and a null cursor both give an empty list; use closes the cursor.
        return contacts
    }
}
