/*
 * Maps a list of stored document models to display content in input order, so it can serve as an
 * RxJava list function.
 */
package app.documents.mapping

import app.documents3.DocumentModel
import app.session2.UserRepository
import com.google.gson.Gson
import document3.DocumentContent
import io.reactivex.functions.Function

internal class DocumentModelListMapper(
    private val api: UserRepository,
    private val gson: Gson
) : Function<List<DocumentModel>, List<DocumentContent>> {

    fun mapList(from: List<DocumentModel>): List<DocumentContent> {
        val res = ArrayList<DocumentContent>(from.size)
        for (i in from)
            // A new element mapper is built for each entry, so each one loads the user email
            // again.
            res.add(DocumentModelMapper(api, gson).apply(i))

        return res
    }

    override fun apply(from: List<DocumentModel>): List<DocumentContent> = mapList(from)
}
