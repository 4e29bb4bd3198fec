/*
 * Mutable request body for tool groups: callers set timestamp and fill the five lists after
 * construction.
 */
package com.meltadex.network.body.document

import com.meltadex.network.body.signature.SignatureBody
import com.meltadex.network.responses.document.Attachment
import com.meltadex.network.responses.document.tools.Check
import com.meltadex.network.responses.document.tools.RadioButton
import com.meltadex.network.responses.document.tools.Text

/**
 * Without SerializedName, Gson uses property names as keys unless a naming policy is configured.
 */
class DocumentPutToolsBody {

    var timestamp: Long = 0
    val signatures = arrayListOf<SignatureBody>()
    val texts = arrayListOf<Text>()
    val checks = arrayListOf<Check>()
    val radiobuttons = arrayListOf<RadioButton>()
    val attachments = arrayListOf<Attachment>()
}
