/*
 * Screen for setting a checkbox field's default checked state: a switch starts from the field
 * metadata's value, and each toggle writes "1" or "0" back through updateFieldMetadata. The view
 * model is built lazily on first access and handed to the base class through createViewModel. The
 * switch and title font are bound in bindViews, after the base class's setupViews has run.
 */
package com.dratavo.signnownew.screen_create_fields_2.cb

import android.app.Activity
import android.content.Intent
import android.widget.CompoundButton
import android.widget.TextView
import com.meltadex.android.R
import com.meltadex.views.custom.SnSwitch
import dg.ViewIds
import ig.ScopeFactory
import km.parseBoolean
import km.setFont
import n9.BaseCreationFieldActivity
import n9.BaseCreationFieldActivity.OpenMode

class CheckBoxActivity2 : BaseCreationFieldActivity<CheckBoxActivityViewModel>() {

    companion object {
        /**
         * Sends openMode under the "OPEN_MODE" extra and uses its requestCode, so the caller's
         * onActivityResult must match that code.
         */
        fun start(activity: Activity, openMode: OpenMode) {
            val intent = Intent(activity, CheckBoxActivity2::class.java).putExtra("OPEN_MODE", openMode)
            activity.startActivityForResult(intent, openMode.requestCode)
        }
    }

    override val layoutResId: Int
        get() = R.layout.activity_checkbox2

    /**
     * Built only on first access; the trailing lambda is given the openMode of this screen.
     */
    private val viewModel: CheckBoxActivityViewModel by lazy {
        lt.a_2.a(
            ScopeFactory.createScope(et.a_2.a(this), screenKey),
            this,
            CheckBoxActivityViewModel::class,
            null
        ) {
            st.b_2.b(openMode)
        }
    }

    override fun createViewModel(): CheckBoxActivityViewModel {
        return viewModel
    }

    override fun setupViews() {
        super.setupViews()
        bindViews()
    }

    private fun bindViews() {
        findViewById<SnSwitch>(ViewIds.defaultCheckedSwitch)
            .apply {
                // A null parse result falls back to unchecked.
                isChecked = fieldMetadata.value.parseBoolean() ?: false
                // The listener is attached after isChecked is set, so the initial value does not
                // trigger an update.
                setOnCheckedChangeListener { button, checked -> handleCheckedChange(button, checked) }
            }

        findViewById<TextView>(ViewIds.titleText).setFont(R.font.roboto_medium)
    }

    private fun handleCheckedChange(b: CompoundButton, checked: Boolean) {
        // The metadata is replaced by a copy rather than changed in place.
        fieldMetadata.copy(value = if (checked) "1" else "0").also { updateFieldMetadata(it) }
    }

}
