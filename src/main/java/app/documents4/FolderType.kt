/*
 * Folder kinds, each with a display label and a numeric code; the codes are not consecutive (TEAMS
 * is 19, UNKNOWN is 1000). toFolderItem turns a folder id into a NavRoute for five kinds, returns
 * null for the two team kinds, and throws FolderRouteNotDefinedError for the rest.
 */
package app.documents4

import errors.FolderRouteNotDefinedError
import document3.NavRoute

enum class FolderType(val label: String, val code: Int) {
    DOCUMENTS("Documents", 1),
    DOCUMENT_GROUPS("Doc. Groups", 2),
    TEMPLATES("Templates", 3),
    ARCHIVE("Archive", 4),
    KIOSK("Kiosk", 5),
    TRASH_BIN("Trash Bin", 6),
    TEAM_TEMPLATES("Team Templates", 7),
    TEAM_DOCUMENTS("Team Documents", 8),
    TEAMS("Teams", 19),
    UNKNOWN("Unknow", 1000);

    companion object {
        /**
         * Indexing values() by an entry's own ordinal returns that same entry, so this yields
         * folderType.label.
         */
        fun labelOf(folderType: FolderType): String = FolderType.values()[folderType.ordinal].label
    }

    fun toFolderItem(id: String): NavRoute? {
        return when (this) {
            DOCUMENTS -> NavRoute.TaggedRoute(id) // document folder
            ARCHIVE -> NavRoute.NamedRoute(id) // archive folder
            TEMPLATES -> NavRoute.DocumentRoute(id) // template folder
            TRASH_BIN -> NavRoute.TeamRoute(id) // trash bin folder
            KIOSK -> NavRoute.ChatRoute(id) // kiosk folder
            // Team folders return null rather than throwing.
            TEAM_TEMPLATES, TEAM_DOCUMENTS -> null

            else -> throw FolderRouteNotDefinedError()
        }
    }
}
