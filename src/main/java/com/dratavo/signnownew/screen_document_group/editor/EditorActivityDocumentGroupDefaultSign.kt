/*
 * Opens the signing editor for a document group in default sign mode. launch starts it for a
 * result, with the session properties as an extra. The activity builds its view model lazily from
 * a DI scope and passes the session properties as its parameter.
 */
package com.dratavo.signnownew.screen_document_group.editor

import android.app.Activity
import android.content.Intent
import com.dratavo.signnownew.selvavan._v2.data.DocumentGroupDefaultSignModeSessionProperties
import di.ScopeUtils
import editing.BaseSignActivity

class EditorActivityDocumentGroupDefaultSign :
    BaseSignActivity<EditorDocumentGroupDefaultSignViewModel?, DocumentGroupDefaultSignModeSessionProperties?>() {

    private val viewModelLazy: EditorDocumentGroupDefaultSignViewModel by lazy {
        lt.a_2.a(
            ScopeUtils.getScope(et.a_2.a(this), getScopeName()),
            this,
            EditorDocumentGroupDefaultSignViewModel::class,
            null,
            {
                st.b_2.b(getSessionProperties())
            }
        ) as EditorDocumentGroupDefaultSignViewModel
    }

    override fun getViewModel(): EditorDocumentGroupDefaultSignViewModel {
        return viewModelLazy
    }

    companion object {
        fun launch(
            caller: Activity,
            properties: DocumentGroupDefaultSignModeSessionProperties
        ) {
            // The caller receives the outcome in onActivityResult under request code 8791.
            caller.startActivityForResult(
                Intent(caller, EditorActivityDocumentGroupDefaultSign::class.java)
                    .putExtra("t4sdfa", properties), 8791
            )
        }
    }
}
