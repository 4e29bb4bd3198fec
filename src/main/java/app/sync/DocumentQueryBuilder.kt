/*
 * Builds raw SQL SELECT strings for the document table, always limited to one folder and one user
 * and paged with LIMIT and OFFSET. Text values pass through escapeSql before being placed in
 * quotes, while limit and offset are inserted directly as integers. The filtered builder turns
 * SortSettings codes into an ORDER BY column and direction, an optional signingStatus condition
 * and an optional ownerEmail comparison, then appends the clauses in a fixed order that ends with
 * the ORDER BY.
 */
package app.sync

import app.folder2.SortSettings
import com.meltadex.app.data.entity.DocumentLocal

object DocumentQueryBuilder {
    /**
     * Matches the text as a substring of name, ownerEmail or signerEmails, newest updated first;
     * for example, the text o'n is written as '%o''n%'.
     */
    fun buildSearchQuery(
        folderId: String,
        userLocalId: String,
        query: String,
        offset: Int,
        limit: Int
    ): String {
        var queryQb =
            "SELECT * FROM document WHERE folder_id = '${escapeSql(folderId)}' AND user_local_id = '${escapeSql(userLocalId)}' "
        queryQb += "AND (name LIKE '%${escapeSql(query)}%' "
        queryQb += "OR ownerEmail LIKE '%${escapeSql(query)}%' "
        queryQb += "OR signerEmails LIKE '%${escapeSql(query)}%') "
        queryQb += "ORDER BY updated DESC "
        queryQb += "LIMIT $limit "
        queryQb += "OFFSET $offset"
        return queryQb
    }

    fun buildFilteredQuery(
        folderId: String,
        userLocalId: String,
        query: String,
        sort: SortSettings,
        offset: Int,
        limit: Int = 20,
        availableOffline: Boolean = false,
        createdOffline: Boolean = false,
    ): String {
        // Any order code other than 7, 8 or 9 keeps updated DESC, and status 1 or any unlisted
        // status adds no status clause.
        var sortStatusColumn: String? = null
        var sortOrderColumn = "updated"
        var sortDirection = "DESC"
        when (sort.order) {
            9 -> {
                sortOrderColumn = "created"
            }
            7 -> {
                sortOrderColumn = "updated"
            }
            8 -> {
                sortOrderColumn = "name"
                sortDirection = "ASC"
            }
            else -> {}
        }
        when (sort.status) {
            1 -> {
                sortStatusColumn = null
            }
            2 -> {
                sortStatusColumn = "\'Waiting for me\'"
            }
            3 -> {
                sortStatusColumn = "\'Waiting for others\'"
            }
            6 -> {
                // This value carries an extra is_draft_exist condition, which ends up inside the
                // parentheses opened on the signingStatus clause.
                sortStatusColumn = "\'Waiting for me\' AND is_draft_exist = 1"
            }
            5 -> {
                sortStatusColumn = "\'Signed\'"
            }

            else -> {}
        }
        var emailFilter: EmailFilter? = null
        // Code 11 keeps rows whose owner equals the query text, and code 12 keeps rows whose owner
        // differs from it.
        when (sort.additional) {
            11 -> {
                emailFilter = EmailFilter(query, true)
            }
            12 -> {
                emailFilter = EmailFilter(query, false)
            }
            else -> {}
        }

        var queryQb =
            "SELECT * FROM document WHERE folder_id = '${escapeSql(folderId)}' AND user_local_id = '${escapeSql(userLocalId)}' "

        if (sortStatusColumn != null) {
            queryQb += "AND (signingStatus = " + sortStatusColumn + ") "
        }

        if (emailFilter != null) {
            queryQb += "AND ownerEmail ${if (emailFilter.equal) "=" else "!="} \'${escapeSql(emailFilter.email)}\' "
        }

        // Opens a group that the created-offline clause closes
        if (availableOffline) {
            queryQb += "AND ((available_offile = 1) "
        }

        if (createdOffline) {
            queryQb += "OR (createdOffline = 1)) "
        }
        // Every filtered query leaves out rows whose upload status is BLUEPRINT.
        queryQb += "AND uploadStatus != \'${DocumentLocal.UploadStatus.BLUEPRINT.statusName}\' "

        // For example, order 8 with limit 20 and offset 40 ends the query with ORDER BY name ASC
        // LIMIT 20 OFFSET 40.
        queryQb += "ORDER BY $sortOrderColumn $sortDirection LIMIT $limit OFFSET $offset"
        return queryQb
    }

    // Doubles single quotes so a value stays inside its SQL string literal
    private fun escapeSql(value: String): String = value.replace("'", "''")

    data class EmailFilter(val email: String, val equal: Boolean)
}
