/*
 * Extensions on Context and DialogFragment for the soft keyboard, connectivity checks, snackbars
 * and toasts, the clipboard, browser lookup, resource access and the current language. Most
 * functions fetch a system service or resources from the receiving Context on each call. Only the
 * screen size is read once, into top-level values, when the file is first loaded. runIfOffline
 * builds on hasNetworkTransport, and showSnackbar's action opens the app's system details screen
 * through openAppSettings.
 */
package app.util2

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.annotation.ArrayRes
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.FontRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.LocaleManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.LocaleListCompat
import androidx.fragment.app.DialogFragment
import app.media.PromptStrings
import app.navigation.Text2
import app.navigation.TextResolver
import app.snackbar.SnackbarText
import com.google.android.material.color.MaterialColors
import com.google.android.material.snackbar.Snackbar

/**
 * Read from the system Resources once, at load. Later rotation or window changes do not update
 * these values.
 */
private val screenWidth = Resources.getSystem().displayMetrics.widthPixels
private val screenHeight = Resources.getSystem().displayMetrics.heightPixels

fun Context.createMarketIntent(): Intent {
    // Builds a VIEW intent for this app's own store details page. The intent is not started here.
    val uri = Uri.parse("market://details?id=$packageName")
    return Intent(Intent.ACTION_VIEW, uri)
}

fun Context.scaledPixels(pixels: Float): Float {
    // Example: 14 with scaledDensity 2.0 gives 28.
    return pixels * resources.displayMetrics.scaledDensity
}

fun Context.showKeyboard(text: EditText) {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may decline.
    imm.showSoftInput(text, InputMethodManager.SHOW_IMPLICIT)
}

fun DialogFragment.setDialogAdjustResize() {
    // This sets the soft input mode to adjust-resize.
    dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
}

fun Context.hideKeyboard(view: View?) {
    // A null view does nothing, since a window token is needed to hide the keyboard.
    view?.let {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}

fun Context.toggleKeyboard() {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Shows the keyboard forced when it is hidden. It hides it when it is showing.
    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT)
}

fun DialogFragment.setDialogAdjustPan() {
    // This sets the soft input mode to adjust-pan.
    dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
}

fun Context.hideKeyboardThenRun(view: View?, action: (() -> Unit)? = null) {
    // The action is posted 100 ms after hiding, on the view's handler. With a null view the
    // keyboard is not touched and the action never runs.
    hideKeyboard(view)
    view?.postDelayed({ action?.invoke() }, 100)
}

@SuppressLint("MissingPermission")
fun Context.isNetworkAvailable(): Boolean {
    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // A missing active network yields false. Otherwise the result follows the NetworkInfo's
    // isAvailable flag.
    val netInfo = cm.activeNetworkInfo
    return netInfo?.isAvailable ?: false
}

@SuppressLint("MissingPermission")
fun Context.hasNetworkTransport(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    // No active network, or no capabilities for it, counts as offline.
    val network = connectivityManager.activeNetwork ?: return false
    val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false

    // Only Wi-Fi, cellular and Ethernet transports count. A network with none of these returns
    // false.
    return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
}

/**
 * Runs [onOffline] if the active network has no Wi-Fi, cellular or Ethernet transport.
 * Otherwise runs [onOnline] if provided.
 * Returns true when offline, false when online.
 */
fun Context.runIfOffline(onOnline: (() -> Unit)?, onOffline: (() -> Unit)?): Boolean {
    // Exactly one callback runs, if it is non-null. The return value reports offline status even
    // when both callbacks are null.
    return if (hasNetworkTransport()) {
        onOnline?.invoke()
        false
    } else {
        onOffline?.invoke()
        true
    }
}

fun Context.showSnackbarRes(view: View, @StringRes messageRes: Int) {
    val message = getString(messageRes)
    showSnackbar(view, message)
}

fun Context.showSnackbar(view: View, message: String) {

    val sb = SpannableStringBuilder()
    sb.append(message)
    // Spans the whole message in white, from 0 to its length.
    sb.setSpan(ForegroundColorSpan(Color.WHITE), 0, message.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    // Shown for LENGTH_LONG. The action label is the settings string, and tapping it opens this
    // app's details screen.
    Snackbar.make(view, sb, Snackbar.LENGTH_LONG)
        .setAction(PromptStrings.settings) { openAppSettings(view) }
        .show()
}

private fun Context.openAppSettings(view: View) {
    val intent = Intent()
    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
    // A "package" URI with this app's packageName makes the settings screen open on this app.
    val uri = Uri.fromParts("package", packageName, null)
    intent.data = uri
    startActivity(intent)
}

fun Context.showSnackbarAction(view: View, text2: Text2, snackbarText: SnackbarText?) {
    // Both texts go through TextResolver with this Context. The action is added only when
    // snackbarText is non-null, and tapping it runs snackbarText.action().
    val snackbar = Snackbar.make(view, TextResolver.resolve(text2, this), Snackbar.LENGTH_SHORT)
    if (snackbarText != null) {
        snackbar.setAction(TextResolver.resolve(snackbarText.text, this)) { snackbarText.action() }
    }
    snackbar.show()
}

fun Context.showToast(@StringRes msgRes: Int, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, msgRes, duration).show()
}

fun Context.getStringArray2(@ArrayRes arrayId: Int): Array<String> {
    return resources.getStringArray(arrayId)
}

fun Context.findDefaultBrowserPackage(): String? {
    // An http URI that is BROWSABLE matches apps that can open web links.
    val webBrowserIntent = Intent()
        .setAction(Intent.ACTION_VIEW)
        .addCategory(Intent.CATEGORY_BROWSABLE)
        .setData(Uri.fromParts("http", "", null))

    val resolveInfos = packageManager.queryIntentActivities(webBrowserIntent, 0)

    // Prefers the first entry marked isDefault, else the first result. An empty query gives null.
    val resolveInfo = resolveInfos.firstOrNull { it.isDefault } ?: resolveInfos.firstOrNull()

    return resolveInfo?.activityInfo?.packageName
}

@ColorInt
fun Context.getColor(@ColorRes colorId: Int): Int {
    return ContextCompat.getColor(this, colorId)
}

fun Context.getColorStateList(@ColorRes colorId: Int): ColorStateList {
    return androidx.appcompat.content.res.AppCompatResources.getColorStateList(this, colorId)
}

fun Context.getThemeColorStateList(@AttrRes attr: Int, @ColorInt defaultColor: Int = Color.BLACK): ColorStateList {
    return ColorStateList.valueOf(MaterialColors.getColor(this, attr, defaultColor))
}

fun Context.copyToClipboard(text: String) {
    val clipboard = this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // "Copied" is the clip's label. Only the text is the copied content.
    val clip = ClipData.newPlainText("Copied", text)
    clipboard.setPrimaryClip(clip)
}

fun Context.getDimensionPixelSize2(@DimenRes dimenRes: Int): Int {
    return resources.getDimensionPixelSize(dimenRes)
}

fun Context.getDimensionPixelOffset2(@DimenRes dimenRes: Int): Int {
    return resources.getDimensionPixelOffset(dimenRes)
}

fun Context.getDimension2(@DimenRes dimenRes: Int): Float {
    return resources.getDimension(dimenRes)
}

fun Context.getDrawable(@DrawableRes drawableRes: Int): Drawable? {
    return ContextCompat.getDrawable(this, drawableRes)
}

fun Context.getFloatResource(@DimenRes dimenRes: Int): Float {
    // On Q and above the framework getFloat is used. Older levels fall back to ResourcesCompat.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        return resources.getFloat(dimenRes)
    } else {
        return ResourcesCompat.getFloat(resources, dimenRes)
    }
}

fun Context.getTypeface(@FontRes fontRes: Int): Typeface? {
    return ResourcesCompat.getFont(this, fontRes)
}

/**
 * Get the screen width in pixels, read once from the system display metrics.
 */
fun getScreenWidth(): Int {
    return screenWidth
}

/**
 * Get the screen height in pixels, read once from the system display metrics.
 */
fun getScreenHeight(): Int {
    return screenHeight
}

/**
 * Get the first two characters of the BCP-47 locale tag (e.g. "en" from "en-US"),
 * using the per-app language if set and the system language otherwise
 */
fun Context.getLanguageTag(): String {
    // The system list ignores the per-app setting. The first entry is the primary device locale.
    val langList: LocaleListCompat = LocaleManagerCompat.getSystemLocales(this)
    val deviceLang = langList.get(0)?.toLanguageTag() ?: ""
    val appLang = AppCompatDelegate.getApplicationLocales().get(0)?.toLanguageTag() ?: ""

    // Example: no app locale and device "en-US" gives "en". App "fr-CA" gives "fr" whatever the
    // device is. If both are empty the result is "".
    return when {
        appLang.isEmpty() -> deviceLang.take(2)
        else -> appLang.take(2)
    }
}
