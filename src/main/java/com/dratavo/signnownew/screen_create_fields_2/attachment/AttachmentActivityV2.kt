/*
 * Screen for creating an attachment field. It builds its AttachmentActivityViewModel lazily from a
 * scope obtained for this activity and scopeId, with a parameters lambda that uses openMode;
 * launch opens it for a result, and setupUi runs the base setup before initCreationScreen.
 */
package com.dratavo.signnownew.screen_create_fields_2.attachment

import android.app.Activity
import android.content.Intent
import com.meltadex.android.R
import creation.BaseFieldCreationActivity
import creation.initCreationScreen
import di.obtainScope

class AttachmentActivityV2 : BaseFieldCreationActivity<AttachmentActivityViewModel>() {

    /**
     * Lazy, so scopeId and openMode are read only on the first getViewModel call, not while the
     * activity is constructed.
     */
    private val viewModelLazy = lazy {
        lt.a_2.a(
            obtainScope(et.a_2.a(this), scopeId),
            this,
            AttachmentActivityViewModel::class,
            null
        ) { st.b_2.b(openMode) }
    }

    override fun getViewModel(): AttachmentActivityViewModel = viewModelLazy.value

    override val layoutResId: Int = R.layout.activity_attachment_v2

    companion object {

        fun launch(activity: Activity, openMode: BaseFieldCreationActivity.OpenMode) {
            // The mode travels in the "OPEN_MODE" extra, and the result returns under
            // openMode.requestCode.
            activity.startActivityForResult(
                Intent(activity, AttachmentActivityV2::class.java).putExtra(
                    "OPEN_MODE",
                    openMode
                ),
                openMode.requestCode
            )
        }
    }

    override fun setupUi() {
        super.setupUi()

        initCreationScreen(this)
    }
}
