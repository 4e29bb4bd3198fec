package app.util2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.Fragment

/**
 * The context helpers of ContextUtils.kt, called in the form ContextUtils.name(context, ...).
 */
object ContextUtils {
    fun getColor(context: Context, colorId: Int): Int = context.getColor(colorId)

    fun getColorCompat(context: Context, colorId: Int): Int = context.getColor(colorId)

    fun getColorStateList(context: Context, colorId: Int): ColorStateList = context.getColorStateList(colorId)

    fun getDrawable(context: Context, drawableRes: Int): Drawable? = context.getDrawable(drawableRes)

    fun getDimensionPixelSize(context: Context, dimenRes: Int): Int = context.getDimensionPixelSize2(dimenRes)

    fun getDimensionPixelSize2(context: Context, dimenRes: Int): Int = context.getDimensionPixelSize2(dimenRes)

    fun getDimensionPixelOffset(context: Context, dimenRes: Int): Int = context.getDimensionPixelOffset2(dimenRes)

    fun getDimensionPixelOffset2(context: Context, dimenRes: Int): Int = context.getDimensionPixelOffset2(dimenRes)

    /** Pixel size of a dimension resource. */
    fun returnFrom(context: Context, dimenRes: Int): Int = context.getDimensionPixelSize2(dimenRes)

    fun getFloatResource(context: Context, dimenRes: Int): Float = context.getFloatResource(dimenRes)

    fun scaledPixels(context: Context, pixels: Float): Float = context.scaledPixels(pixels)

    fun getScreenHeight(): Int = app.util2.getScreenHeight()

    fun getLanguageTag(context: Context): String = context.getLanguageTag()

    fun hasNetworkTransport(context: Context): Boolean = context.hasNetworkTransport()

    fun runIfOffline(context: Context, task: (() -> Unit)?, fallback: (() -> Unit)?): Boolean =
        context.runIfOffline(task, fallback)

    fun showKeyboard(context: Context, text: EditText) = context.showKeyboard(text)

    fun toggleKeyboard(context: Context) = context.toggleKeyboard()

    fun hideKeyboard(context: Context, view: View?) = context.hideKeyboard(view)

    /** Hides the keyboard of the activity's focused view. */
    fun hideKeyboard(activity: Activity) = activity.hideKeyboard(activity.currentFocus)

    /** Hides the keyboard of the fragment's view. */
    fun hideKeyboard(fragment: Fragment) {
        fragment.context?.hideKeyboard(fragment.view)
    }

    fun dismissKeyboard(context: Context, view: View?) = context.hideKeyboard(view)

    fun hideKeyboardThenRun(context: Context, view: View?, action: (() -> Unit)? = null) =
        context.hideKeyboardThenRun(view, action)

    fun showToast(context: Context, msgRes: Int, duration: Int = Toast.LENGTH_SHORT) =
        context.showToast(msgRes, duration)

    fun showSnackbarRes(context: Context, view: View, messageRes: Int) = context.showSnackbarRes(view, messageRes)

    fun copyToClipboard(context: Context, text: String) = context.copyToClipboard(text)

    fun createMarketIntent(context: Context): Intent = context.createMarketIntent()

    fun findDefaultBrowserPackage(context: Context): String? = context.findDefaultBrowserPackage()
}
