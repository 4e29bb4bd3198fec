/*
 * Default methods turn a `DialogConfig` into a matching dialog fragment and show it. `show` hands
 * the config to `dispatch`, which picks a fragment for each config subtype. The config is applied
 * by invoking the dialog, which is then passed to `showDialog` with the tag. Implementers supply
 * `fm` and `lifecycleOwner`.
 */
package app.dialog

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import app.dialog3.DialogConfig
import app.dialogs.AlertDialogFragment
import app.dialogs.BaseBindingDialog
import app.dialogs.InfoDialogFragment
import app.dialogs.InputDialogFragment
import app.util2.showDialog

/**
 * Abstrakce pro zobrazení dialogu.
 */
interface DialogShower {
    val fm: FragmentManager
    val lifecycleOwner: LifecycleOwner

    /**
     * Every dialog shown through this method shares the "SnDialog" tag unless the caller passes
     * another one.
     */
    fun show(config: DialogConfig, fragmentManager: FragmentManager, tag: String = "SnDialog") {
        dispatch(fragmentManager, config, tag)
    }

    private fun dispatch(
        fm: FragmentManager,
        config: DialogConfig,
        tag: String
    ) {
        // Each helper is chosen by config type, not by its name. `AlertConfig` shows
        // `AlertDialogFragment`, `InfoConfig` shows `InfoDialogFragment`, `InputConfig` shows
        // `InputDialogFragment`, and `LoadingConfig` shows `LoadingDialog`.
        when (config) {
            is DialogConfig.AlertConfig -> {
                showInfo(fm, config, tag)
            }

            is DialogConfig.InfoConfig -> {
                showProgress(fm, config, tag)
            }

            is DialogConfig.InputConfig -> {
                showError(fm, config, tag)
            }

            is DialogConfig.LoadingConfig -> {
                showWarning(fm, config, tag)
            }
        }
    }

    private fun showInfo(
        fm: FragmentManager,
        config: DialogConfig.AlertConfig,
        tag: String
    ) {
        val dialog: BaseBindingDialog<DialogConfig.AlertConfig> = AlertDialogFragment()
        // Calling the dialog as a function uses its `invoke` operator to apply the config before
        // it is shown.
        dialog(config)
        dialog.showDialog(fm, tag)
    }

    private fun showProgress(
        fm: FragmentManager,
        config: DialogConfig.InfoConfig,
        tag: String
    ) {
        val dialog: BaseBindingDialog<DialogConfig.InfoConfig> = InfoDialogFragment()
        dialog(config)
        dialog.showDialog(fm, tag)
    }

    private fun showError(
        fm: FragmentManager,
        config: DialogConfig.InputConfig,
        tag: String
    ) {
        val dialog: BaseBindingDialog<DialogConfig.InputConfig> = InputDialogFragment()
        dialog(config)
        dialog.showDialog(fm, tag)
    }

    private fun showWarning(
        fm: FragmentManager,
        config: DialogConfig.LoadingConfig,
        tag: String
    ) {
        val dialog: BaseBindingDialog<DialogConfig.LoadingConfig> = LoadingDialog()
        dialog(config)
        dialog.showDialog(fm, tag)
    }
}
