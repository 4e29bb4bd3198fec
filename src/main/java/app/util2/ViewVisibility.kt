package app.util2

import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import androidx.viewpager2.widget.ViewPager2

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

/**
 * Keeps the given number of pages on each side of the current one laid out.
 */
fun ViewPager2.setSpanCount(count: Int) {
    offscreenPageLimit = count
}

/**
 * Makes the field a password field: text input with masked characters.
 */
fun EditText.setupPassword() {
    inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
    transformationMethod = PasswordTransformationMethod.getInstance()
}
