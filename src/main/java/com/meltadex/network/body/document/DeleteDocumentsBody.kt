/*
 * Request body carrying one identifier, serialized under the key unique_id.
 */
package com.meltadex.network.body.document

import com.google.gson.annotations.SerializedName

class DeleteDocumentsBody(

    @SerializedName("unique_id")
    val uniqueId: String
)
