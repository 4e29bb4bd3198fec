/*
 * Row model for a folder with its team details and document count. The companion holds the table
 * name, the column name strings and a fixed root parent id string.
 */
package com.meltadex.app.data.entity

data class FolderLocal(
    val id: String,
    val created: Long,
    val name: String,
    val localUserId: String,
    val userId: String,
    val parentId: String,
    val systemFolder: Boolean,
    val shared: Boolean,
    val teamName: String?,
    val teamId: String?,
    val teamType: String?,
    val documentsCount: Int,
) {

    /**
     * No column constants exist here for shared or teamType.
     */
    companion object {
        const val TABLE_NAME = "folder"
        const val ID = "id"
        const val LOCAL_USER_ID = "local_user_id"
        const val USER_ID = "user_id"
        const val TEAM_ID = "team_id"
        const val TEAM_NAME = "teamName"
        const val NAME = "name"
        const val PARENT_ID: String = "parent_id"
        const val SYSTEM_FOLDER: String = "system_folder"
        const val CREATED: String = "created"
        const val DOCUMENTS_COUNT = "documents_count"

        const val ROOT_PARENT_ID: String = "966"
    }
}
