/*
 * Shows a Material alert dialog whose title, HTML message and button labels come from the
 * arguments bundle. The button callbacks are passed in through setters instead. The callbacks and
 * the back-press flag live only in fields, so they must be set before the dialog is built and
 * started. onCreateDialog reads the listeners while building, and onStart reads the flag to
 * install a key listener that swallows the back key. onStart also makes links in the rendered
 * message clickable.
 */
package app.dialog4

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.meltadex.android.R
import app.util2.TextFileUtils

class AlertDialogFragment : DialogFragment() {
    private var positiveListener: DialogInterface.OnClickListener? = null
    private var negativeListener: DialogInterface.OnClickListener? = null
    private var cancelListener: DialogInterface.OnCancelListener? = null

    /**
     * Read only in onStart, so blockBackPress has an effect only when called before the dialog
     * starts.
     */
    private var backPressBlocked = false

    /**
     * Returning true for KEYCODE_BACK marks the event consumed, so the back key cannot cancel the
     * dialog; every other key returns false and keeps its default handling.
     */
    private fun isBackKey(
        di: DialogInterface,
        i: Int,
        event: KeyEvent,
    ): Boolean = i == KeyEvent.KEYCODE_BACK

    fun blockBackPress() {
        backPressBlocked = true
    }

    fun setNegativeListener(listener: DialogInterface.OnClickListener?) {
        negativeListener = listener
    }

    fun setPositiveListener(listener: DialogInterface.OnClickListener?) {
        positiveListener = listener
    }

    companion object {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = MaterialAlertDialogBuilder(
            requireContext(),
            R.style.SnAlertDialog,
        )
        val args = arguments
        if (null != args) {
            val titleResId = args.getInt("args_title1")
            val messageResId = args.getString("args_message1")
            val positiveResId = args.getInt("args_positive1")
            val negativeResId = args.getInt("args_negative1")
            builder.setTitle(titleResId)
            builder.setMessage(TextFileUtils.htmlToSpanned(messageResId.orEmpty()))
            builder.setPositiveButton(positiveResId, positiveListener)
            builder.setNegativeButton(negativeResId, negativeListener)
        }

        if (isCancelable) {
            builder.setOnCancelListener(cancelListener)
        }

        return builder.create()
    }

    override fun onStart() {
        super.onStart()

        // otherwise links will not be clickable
        dialog?.findViewById<TextView>(android.R.id.message)!!
            .movementMethod = LinkMovementMethod.getInstance()

        if (backPressBlocked) {
            dialog?.setOnKeyListener { di, i, event -> isBackKey(di, i, event) }
        }
    }
}
