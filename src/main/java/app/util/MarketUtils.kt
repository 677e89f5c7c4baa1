package app.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.oblatec.core.util.ToastUtils

/** The app's page in an app market. */
object MarketUtils {

    /** Opens the market page of the package (comment: the text shown when no market is installed, if any). */
    fun launchMarket(activity: Activity, packageName: String, comment: String) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            ToastUtils.show(if (comment.isEmpty()) "未找到应用市场" else comment)
        }
    }
}
