/*
 * Hosts a signature drawing screen: a drawer view in the layout takes strokes, and a toolbar
 * drives cancel, save, undo, redo, clear and pen colour. The activity registers itself as the
 * view's callback, so setControlsVisible receives control-state updates from the view. In edit
 * mode the bitmap stored on SignatureWizardLauncher seeds the canvas. Saving writes the drawn
 * bitmap back to that same shared field before finishing with RESULT_OK.
 */
package com.meltadex.signature_wizard.drawing

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.route2.BackRoute
import app.ui.applyBottomInsets
import app.ui.applyTopInsets
import app.ui2.WizardColors
import app.ui2.WizardIds
import app.ui2.WizardLayouts
import app.ui2.WizardSizes
import app.ui2.animateViewSize
import app.ui2.setEnabledTint
import util.getColorCompat
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.app_core.mvvm.BaseActivity
import bindings.wizard.DrawerScreenBinding as ActivitySignatureWizardBinding
import my.SignatureWizardLauncher
import my.ToolbarStateListener

class SignatureWizardActivity : BaseActivity(WizardLayouts.signatureWizard), ToolbarStateListener {

    companion object {

        private const val MODE = "MODE"
        private const val MODE_EDIT = "MODE_EDIT"
        private const val MODE_NEW = "MODE_NEW"
    }

    private val binding by viewBinding(ActivitySignatureWizardBinding::bind)
    /**
     * A missing extra or null intent falls back to MODE_NEW, and any value other than MODE_EDIT
     * behaves as a new signature.
     */
    private val mode by lazy { intent?.getStringExtra(MODE) ?: MODE_NEW }

    private val blackOption by lazy { requireViewById<View>(WizardIds.blackOption) }
    private val blueOption by lazy { requireViewById<View>(WizardIds.blueOption) }
    private val redOption by lazy { requireViewById<View>(WizardIds.redOption) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupView()
        bindListeners()

        // Back press cancels through a route rather than through cancel(), but both report
        // RESULT_CANCELED.
        addBackPressCallback { routeTo(BackRoute(Activity.RESULT_CANCELED)) }
    }

    override fun onDestroy() {
        // Detaches this activity from the drawer view so the view keeps no callback to a destroyed
        // activity.
        binding.drawerView.setSignatureDrawCallback(null)
        super.onDestroy()
    }

    private fun setupView() {
        // Registered before the initial signature is set, so any callback triggered by loading it
        // reaches the toolbar.
        binding.drawerView.setSignatureDrawCallback(this)
        if (mode == MODE_EDIT) {
            // A null shared bitmap leaves the canvas empty even in edit mode.
            SignatureWizardLauncher.bitmap?.let { binding.drawerView.setInitialSignature(it) }
        }
        // Black is the starting colour on every creation, including edit mode.
        pickBlack()

        binding.root.applyTopInsets()
        binding.toolbarBinding.root.applyBottomInsets()
    }

    private fun bindListeners() {
        binding.toolbarBinding.apply {
            // The icon numbering does not follow button order: iconFifth redoes, while iconFourth
            // clears.
            iconFirst.setOnClickListener { cancel() }
            iconSecond.setOnClickListener { save() }
            iconThird.setOnClickListener { binding.drawerView.undo() }
            iconFifth.setOnClickListener { binding.drawerView.redo() }
            iconFourth.setOnClickListener { binding.drawerView.clear() }
            blackOption.setOnClickListener { pickBlack() }
            blueOption.setOnClickListener { pickBlue() }
            redOption.setOnClickListener { pickRed() }
        }
    }

    private fun cancel() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun save() {
        // The bitmap travels back through the shared launcher field, not through a result intent,
        // so callers must read it after RESULT_OK.
        SignatureWizardLauncher.bitmap = binding.drawerView.getBitmapSignature()
        setResult(Activity.RESULT_OK)
        finish()
    }

    // The save button follows the undo state: it is enabled only while there is something drawn.
    override fun setControlsVisible(undoVisible: Boolean, redoVisible: Boolean, clearVisible: Boolean, doneVisible: Boolean) {
        binding.toolbarBinding.apply {
            iconThird.setEnabledTint(undoVisible)
            iconFifth.setEnabledTint(redoVisible)
            iconFourth.setEnabledTint(clearVisible)
            iconSecond.setEnabledTint(undoVisible, WizardColors.blue)
        }
    }

    private fun highlight(view: View) {
        view.animateViewSize(WizardSizes.highlighted)
    }

    private fun unhighlight(view: View) {
        view.animateViewSize(WizardSizes.normal)
    }

    /**
     * Posted to the root view, so it runs after the current message, such as onCreate; the chosen
     * option grows to the highlighted size, the other two return to normal, then the pen colour
     * changes.
     */
    private fun pickBlack() {
        binding.root.post {
            highlight(blackOption)
            unhighlight(blueOption)
            unhighlight(redOption)
            binding.drawerView.setSignatureColor(getColorCompat(WizardColors.black))
        }
    }

    private fun pickBlue() {
        binding.root.post {
            unhighlight(blackOption)
            highlight(blueOption)
            unhighlight(redOption)
            binding.drawerView.setSignatureColor(getColorCompat(WizardColors.blue))
        }
    }

    private fun pickRed() {
        binding.root.post {
            unhighlight(blackOption)
            unhighlight(blueOption)
            highlight(redOption)
            binding.drawerView.setSignatureColor(getColorCompat(WizardColors.red))
        }
    }
}
