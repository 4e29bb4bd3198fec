/*
 * Activity for the merged document-group signing mode, built on BaseSignActivity, which supplies
 * scopeId and sessionProperties. Its Launcher opens it for a result with request code 593. The
 * properties travel in the intent under the "t4sdfa" extra.
 */
package com.dratavo.signnownew.selvavan._v2.mode_document_group

import android.app.Activity
import android.content.Intent
import com.dratavo.signnownew.selvavan._v2.data.DocumentGroupMergedSignModeSessionProperties
import com.dratavo.signnownew.selvavan._v2.mode_multi_sign.EditorSignDocumentGroupMergedViewModel
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.scope.getViewModel
import org.koin.core.parameter.parametersOf
import scopes.sessionScope
import signing.BaseSignActivity

class EditorActivityDocumentGroupMergedSign
    : BaseSignActivity<EditorSignDocumentGroupMergedViewModel, DocumentGroupMergedSignModeSessionProperties>() {

    // Resolved lazily from the Koin session scope keyed by scopeId, with sessionProperties as the
    // constructor parameter. The first read of vm must therefore come after both values are
    // available.
    override val vm: EditorSignDocumentGroupMergedViewModel by lazy {
        getKoin().sessionScope(scopeId).getViewModel(
            this,
            EditorSignDocumentGroupMergedViewModel::class,
            null
        ) { parametersOf(sessionProperties) }
    }

    companion object Launcher {

        //region Open routes

        fun start(
            activity: Activity,
            properties: DocumentGroupMergedSignModeSessionProperties
        ) {
            activity.startActivityForResult(
                Intent(activity, EditorActivityDocumentGroupMergedSign::class.java).apply {
                    putExtra("t4sdfa", properties)
                },
                593,
            )
        }

        //endregion
    }
}
