/*
 * Declares the field properties that concrete field bodies must provide; DocumentPutFieldsBody and
 * DocumentPutMetadataBody hold lists of it.
 */
package com.meltadex.network.body.document

import com.meltadex.network.responses.document.fields.ConditionalFieldDependency

abstract class BaseFieldCreationBody {

    /**
     * Every property is nullable, so a subclass may leave any of them unset.
     */
    abstract val type: String?
    abstract val role: String?
    abstract val required: Boolean?
    abstract val page_number: Int?
    abstract val name: String?
    abstract val y: Int?
    abstract val x: Int?
    abstract val height: Int?
    abstract val width: Int?
    abstract val conditional: Boolean?
    abstract val dependency: ConditionalFieldDependency?
}
