/*
 * Same shape as DeleteDocumentsBody: one identifier serialized as unique_id.
 */
package com.meltadex.network.body.document

import com.google.gson.annotations.SerializedName

class MoveDocumentsBody(

    @SerializedName("unique_id")
    val uniqueId: String
)
