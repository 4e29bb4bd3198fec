/*
 * Mutable request body: callers set timestamp, then append field bodies.
 */
package com.meltadex.network.body.document

class DocumentPutFieldsBody {

    var timestamp: Long = 0
    val fields: ArrayList<BaseFieldCreationBody> =
        arrayListOf()
}
