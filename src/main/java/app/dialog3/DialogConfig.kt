/*
 * Serializable value objects describing what a dialog should show: a loading message, an alert, a
 * text input, or a list of info entries. Each variant except loading carries its own button string
 * resource ids and a request key, and all of them override isCancellable with a default of false.
 */
package app.dialog3

import android.text.InputFilter
import android.text.InputType.TYPE_CLASS_TEXT
import android.view.Gravity
import app.navigation.Text2
import resources.R
import java.io.Serializable

/**
 * Every implementation must be Serializable, so each property it holds must be serializable too.
 */
interface DialogConfig : Serializable {
    val isCancellable: Boolean

    data class LoadingConfig(
        val message: Text2?,
        override val isCancellable: Boolean = false
    ) : DialogConfig

    /**
     * Only the negative and neutral button ids are nullable, so an alert always has a positive
     * button text id.
     */
    data class AlertConfig(
        val title: Text2,
        val message: Text2 = Text2.Literal(""),
        val imageRes: Int = -1,
        val positiveBtnText : Int = R.string.c_ok,
        val negativeBtnText: Int? = R.string.c_cancel,
        val neutralBtnText: Int? = null,
        val requestKey: String = "vejgvgkerjg",
        val msgGravity: Int = Gravity.CENTER,
        override val isCancellable: Boolean = false,
        val isBlocking: Boolean = false
    ) : DialogConfig

    /**
     * Title and hint are the only parameters without defaults, and negativeBtnText is non-null
     * here, unlike the other variants.
     */
    data class InputConfig(
        val title: Text2,
        val message: Text2 = Text2.Literal(""),
        val hint: Int,
        val subTitle: Text2 = Text2.Literal(""),
        val positiveBtnText: Int = R.string.c_ok,
        val negativeBtnText: Int = R.string.c_cancel,
        val neutralBtnText: Int? = null,
        val inputType: Int = TYPE_CLASS_TEXT,
        val initialValue : String = "",
        val inputFilters: ArrayList<InputFilter> = arrayListOf(),
        val requestKey: String = "iuhjsk2e",
        val neutralBtnCallback: (() -> Unit)? = null,
        override val isCancellable: Boolean = false
    ) : DialogConfig

    data class InfoConfig(
        val content: List<InfoDialogData>,
        val positiveBtnText: Int = R.string.c_ok,
        val negativeBtnText: Int? = R.string.c_cancel,
        val neutralBtnText: Int? = null,
        val requestKey: String = "skfjsldkfvnbfy",
        override val isCancellable: Boolean = false
    ): DialogConfig
}
