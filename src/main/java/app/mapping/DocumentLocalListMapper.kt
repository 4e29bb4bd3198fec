/*
 * Maps a list of stored DocumentLocal rows to DocumentContent items for an RxJava map stage,
 * converting each entry in input order; an empty list yields an empty list.
 */
package app.mapping

import app.session2.UserRepository
import com.google.gson.Gson
import com.meltadex.app.data.entity.DocumentLocal
import document3.DocumentContent
import io.reactivex.functions.Function

class DocumentLocalListMapper(
    private val userRepository: UserRepository,
    private val gson: Gson
) : Function<List<DocumentLocal>, List<DocumentContent>> {

    override fun apply(list: List<DocumentLocal>): List<DocumentContent> {
        return mapDocuments(list)
    }

    fun mapDocuments(list: List<DocumentLocal>): List<DocumentContent> {
        // A new DocumentLocalMapper is built for each element, so its lazily loaded primary email
        // is fetched again for every document rather than shared across the list.
        return list.map { it ->
            DocumentLocalMapper(
                userRepository, gson
            )
                .apply(it)
        }
    }
}
