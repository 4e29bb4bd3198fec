/*
 * Hosts a signature drawing screen: it inflates the layout, wires the toolbar buttons to a
 * DrawerView and finishes with a result code. The launch mode comes from the intent, and in edit
 * mode a stored signature is loaded into the drawer before the first color is selected. The drawer
 * reports back through ButtonVisibilityListener so the activity can enable clear, undo, redo and
 * done. Done stores the drawer's bitmap in SignatureStore and returns RESULT_OK, while cancel and
 * back return RESULT_CANCELED without storing anything.
 */
package com.alratia.signature_wizard.drawing

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import callbacks.ButtonVisibilityListener
import com.alratia.signature_wizard.drawing.drawing_view.DrawerView
import signaturedrawing.ColorIds
import signaturedrawing.LayoutIds
import signaturedrawing.SignatureStore
import signaturedrawing.ViewIds
import ui.ViewUtils

class SignatureWizardActivity : AppCompatActivity(),
    ButtonVisibilityListener {

    private companion object {
        private const val MODE_KEY = "MODE"
        private const val MODE_EDIT = "MODE_EDIT"
        private const val MODE_NEW = "MODE_NEW"
    }

    /**
     * Read once, on first access. A missing intent or extra yields MODE_NEW, and any value other
     * than MODE_EDIT behaves like a new signature because initView only branches on MODE_EDIT.
     */
    private val mode by lazy { intent?.getStringExtra(MODE_KEY) ?: MODE_NEW }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView and bindClickListeners, because both look up
        // views by id and would find nothing otherwise.
        setContentView(LayoutIds.activitySignatureWizard)
        initView()
        bindClickListeners()
    }

    override fun onDestroy() {
        // Detaches this activity as the drawer's callback before destruction; the ?. lookup
        // tolerates the view being absent.
        findViewById<DrawerView>(ViewIds.drawerView)?.setSignatureDrawCallback(null)
        super.onDestroy()
    }

    private fun bindClickListeners() {
        findViewById<ImageView>(ViewIds.cancelButton).setOnClickListener { onCancelClick() }
        findViewById<ImageView>(ViewIds.doneButton).setOnClickListener { onDoneClick() }
        findViewById<ImageView>(ViewIds.clearButton).setOnClickListener {
            findViewById<DrawerView>(ViewIds.drawerView).clearSignature()
        }
        findViewById<ImageView>(ViewIds.redoButton).setOnClickListener { findViewById<DrawerView>(ViewIds.drawerView).redo() }
        findViewById<ImageView>(ViewIds.undoButton).setOnClickListener { findViewById<DrawerView>(ViewIds.drawerView).undo() }
        findViewById<ImageView>(ViewIds.firstColorButton).setOnClickListener { onFirstColorClick() }
        findViewById<ImageView>(ViewIds.secondColorButton).setOnClickListener { onSecondColorClick() }
        findViewById<ImageView>(ViewIds.thirdColorButton).setOnClickListener { onThirdColorClick() }
    }

    private fun onCancelClick() {
        cancelAndFinish()
    }

    private fun onDoneClick() {
        saveAndFinish()
    }

    private fun onFirstColorClick() {
        selectFirstColor()
    }

    private fun onSecondColorClick() {
        selectSecondColor()
    }

    private fun onThirdColorClick() {
        selectThirdColor()
    }

    /**
     * Back follows the same path as the cancel button, so leaving this way never stores a
     * signature.
     */
    override fun onBackPressed() {
        cancelAndFinish()
    }

    private fun cancelAndFinish() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun saveAndFinish() {
        // The bitmap is null if the drawer view is not found, and it is passed on as is; RESULT_OK
        // is set whatever the store does with it.
        SignatureStore.saveSignature(
            findViewById<DrawerView>(ViewIds.drawerView)?.getBitmapSignature()
        )
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun initView() {
        // The activity registers itself so the drawer can call setButtonsVisibility as its state
        // changes.
        findViewById<DrawerView>(ViewIds.drawerView)?.setSignatureDrawCallback(this)
        when (mode) {
            MODE_EDIT -> {
                SignatureStore.loadSignature()?.let { findViewById<DrawerView>(ViewIds.drawerView)?.setInitialSignature(it) }
            }
        }

        // Runs on every creation, so the first color is the starting pen color in both modes, even
        // after an edited signature is loaded.
        selectFirstColor()
    }

    /**
     * Each select method marks exactly one of the three swatches and then sets the matching pen
     * color, so the highlighted button and the drawer's color stay in step.
     */
    private fun selectFirstColor() {
        ViewUtils.select(findViewById<ImageView>(ViewIds.firstColorButton))
        ViewUtils.deselect(findViewById<ImageView>(ViewIds.secondColorButton))
        ViewUtils.deselect(findViewById<ImageView>(ViewIds.thirdColorButton))
        findViewById<DrawerView>(ViewIds.drawerView).setSignatureColor(
            ContextCompat.getColor(
                this,
                ColorIds.firstSignatureColor
            )
        )
    }

    private fun selectSecondColor() {
        ViewUtils.deselect(findViewById<ImageView>(ViewIds.firstColorButton))
        ViewUtils.select(findViewById<ImageView>(ViewIds.secondColorButton))
        ViewUtils.deselect(findViewById<ImageView>(ViewIds.thirdColorButton))
        findViewById<DrawerView>(ViewIds.drawerView).setSignatureColor(
            ContextCompat.getColor(
                this,
                ColorIds.secondSignatureColor
            )
        )
    }

    private fun selectThirdColor() {
        ViewUtils.deselect(findViewById<ImageView>(ViewIds.firstColorButton))
        ViewUtils.deselect(findViewById<ImageView>(ViewIds.secondColorButton))
        ViewUtils.select(findViewById<ImageView>(ViewIds.thirdColorButton))
        findViewById<DrawerView>(ViewIds.drawerView).setSignatureColor(
            ContextCompat.getColor(
                this,
                ColorIds.thirdSignatureColor
            )
        )
    }

    /**
     * The flags map by position: first to clear, second to undo, third to redo and fourth to done.
     */
    override fun setButtonsVisibility(
        firstVisible: Boolean,
        secondVisible: Boolean,
        thirdVisible: Boolean,
        fourthVisible: Boolean
    ) {
        ViewUtils.setActive(findViewById<ImageView>(ViewIds.clearButton), firstVisible)
        ViewUtils.setActive(findViewById<ImageView>(ViewIds.undoButton), secondVisible)
        ViewUtils.setActive(findViewById<ImageView>(ViewIds.redoButton), thirdVisible)
        // The done button is tinted with the second signature color when active
        ViewUtils.setActive(
            findViewById<ImageView>(ViewIds.doneButton),
            fourthVisible,
            ColorIds.secondSignatureColor
        )
    }
}
