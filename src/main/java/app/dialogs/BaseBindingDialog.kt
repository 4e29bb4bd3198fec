package app.dialogs

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import app.base.BaseDialogFragment
import app.dialog3.DialogConfig
import app.logging.Log2

/**
 * Base class for binding dialog fragments with typed args.
 *
 * @param layoutRes The layout resource ID for the dialog's view.
 */
abstract class BaseBindingDialog<T : DialogConfig>(@LayoutRes layoutRes: Int) :
    BaseDialogFragment(layoutRes) {

    /**
     * Stays null until setArgs is called, and must be set before the view is created for initViews
     * to run.
     */
    private var args: T? = null

    fun setArgs(args: T) {
        this.args = args
    }

    operator fun invoke(args: T) = setArgs(args)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no args the dialog cannot be cancelled.
        isCancelable = args?.isCancellable ?: false
        if (args != null) {
            initViews(args!!)
        } else {
            // initViews is skipped, so the views keep the state set in the layout.
            Log2.debug(Log2.simpleNameOf(this), "Dialog args is null. Views cannot be inited")
        }
    }

    abstract fun initViews(config: T)
}
