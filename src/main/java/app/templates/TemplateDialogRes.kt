package app.templates

import android.text.InputType
import com.meltadex.android.R

/**
 * Texts and input type of the dialog that saves a document as a template.
 */
object TemplateDialogRes {
    val title1: Int = R.string.make_template_dialog_title
    val description: Int = R.string.make_template_dialog_description
    val hint1: Int = R.string.make_template_dialog_hint
    const val inputType: Int = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
}
