package search

import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery

/**
 * A document search that the caller has built as SQL text (with no bound arguments), run as is
 * through the document DAO.
 */
class DocumentSearchQuery(query: String) : SupportSQLiteQuery by SimpleSQLiteQuery(query)
