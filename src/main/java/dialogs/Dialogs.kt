package dialogs

/**
 * Dialog results told to the screen that showed the dialog.
 */
object Dialogs {

    fun interface DialogResultListener {
        fun onDialogResult(tag: String)
    }
}
