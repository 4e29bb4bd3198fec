package extensions

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun TextView.getTextString(): String = text.toString()

/**
 * Observes for this owner's lifecycle; each value goes to onValue.
 */
fun <T> LifecycleOwner.observeLiveData(liveData: LiveData<T>, onValue: (T) -> Unit) {
    liveData.observe(this) { onValue(it) }
}
