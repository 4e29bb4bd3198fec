/*
 * Request body holding one name under document_name; Gson writes private properties too.
 */
package com.meltadex.network.body.document

import com.google.gson.annotations.SerializedName

data class DocumentDuplicateBody(

    @SerializedName("document_name")
    private val documentName: String
)
