/*
 * Converts a list of local database document entities into document models in input order, reusing
 * one element mapper for the whole list.
 */
package app.documents.mapping

import app.documents3.DocumentModel
import com.meltadex.app.data.entity.DocumentLocal
import io.reactivex.functions.Function

internal class LocalDocumentMapper : Function<List<DocumentLocal>, List<DocumentModel>> {

    fun mapToDocumentModels(from: List<DocumentLocal>): List<DocumentModel> {
        val mapper = LocalDocumentModelMapper()
        val res = ArrayList<DocumentModel>(from.size)
        for (i in from)
            res.add(mapper.apply(i))

        return res
    }

    override fun apply(from: List<DocumentLocal>): List<DocumentModel> =
        mapToDocumentModels(from)
}
