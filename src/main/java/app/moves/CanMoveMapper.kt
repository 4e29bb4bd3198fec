/*
 * Decides, for a folder type, which folder types a move can target and which folder types a
 * selection can draw from. getMoveTargets branches on the source folder and three flags.
 * getMovableFromItem resolves a folder-picker choice and hands plain folder choices to
 * getMovableFrom. Every result is a fixed list, and unlisted folders and a null source folder get
 * an empty list.
 */
package app.moves

import app.documents4.FolderType
import app.pelledex.SelectFolderAim

class CanMoveMapper {

    /**
     * withoutDocuments affects only ARCHIVE, isTemplate affects only TRASH_BIN, and onlyTemplates
     * affects only TEMPLATES and TRASH_BIN; every other source folder ignores the flags.
     */
    fun getMoveTargets(
        folder: FolderType?,
        withoutDocuments: Boolean,
        isTemplate: Boolean?,
        onlyTemplates: Boolean
    ): CanMoveTo {
        return when (folder) {
            // Example: from ARCHIVE with withoutDocuments true, DOCUMENTS is dropped, leaving
            // TEAM_DOCUMENTS and ARCHIVE.
            FolderType.ARCHIVE -> if (withoutDocuments) {
                CanMoveTo(
                    listOf(
                        FolderType.TEAM_DOCUMENTS,
                        FolderType.ARCHIVE
                    )
                )
            } else {
                CanMoveTo(
                    listOf(
                        FolderType.DOCUMENTS,
                        FolderType.TEAM_DOCUMENTS,
                        FolderType.ARCHIVE
                    )
                )
            }

            // Each document folder lists itself among its targets, alongside the other two
            // document folders.
            FolderType.DOCUMENTS -> CanMoveTo(
                listOf(
                    FolderType.ARCHIVE,
                    FolderType.TEAM_DOCUMENTS,
                    FolderType.DOCUMENTS
                )
            )

            FolderType.TEAM_DOCUMENTS -> CanMoveTo(
                listOf(
                    FolderType.DOCUMENTS,
                    FolderType.ARCHIVE,
                    FolderType.TEAM_DOCUMENTS
                )
            )

            FolderType.TEMPLATES -> if (onlyTemplates) {
                CanMoveTo(
                    listOf(
                        FolderType.TEMPLATES
                    )
                )
            } else {
                CanMoveTo(
                    listOf(
                        FolderType.TEAM_TEMPLATES,
                        FolderType.TEMPLATES
                    )
                )
            }
            FolderType.TEAM_TEMPLATES -> CanMoveTo(
                listOf(
                    FolderType.TEMPLATES,
                    FolderType.TEAM_TEMPLATES
                )
            )
            // onlyTemplates is checked before isTemplate, so when onlyTemplates is true the result
            // is TEMPLATES alone, whatever isTemplate holds.
            FolderType.TRASH_BIN -> if (onlyTemplates) {
                CanMoveTo(
                    listOf(
                        FolderType.TEMPLATES
                    )
                )
            } else {
                // A null isTemplate is treated like false and gives ARCHIVE and DOCUMENTS;
                // TEAM_DOCUMENTS is never offered from the trash.
                if (isTemplate == true) {
                    CanMoveTo(
                        listOf(FolderType.TEMPLATES, FolderType.TEAM_TEMPLATES)
                    )
                } else {
                    CanMoveTo(
                        listOf(
                            FolderType.ARCHIVE,
                            FolderType.DOCUMENTS
                        )
                    )
                }
            }
            else -> CanMoveTo(

                listOf()
            )
        }
    }


    /**
     * Only ARCHIVE, DOCUMENTS and TEMPLATES have sources. DOCUMENTS accepts items from ARCHIVE as
     * well as from itself, and every other folder type gets an empty list.
     */
    fun getMovableFrom(folder: FolderType): CanMoveFrom {
        return when (folder) {
            FolderType.ARCHIVE -> CanMoveFrom(
                listOf(
                    FolderType.ARCHIVE
                )
            )
            FolderType.DOCUMENTS -> CanMoveFrom(
                listOf(
                    FolderType.ARCHIVE,
                    FolderType.DOCUMENTS
                )
            )
            FolderType.TEMPLATES -> CanMoveFrom(
                listOf(
                    FolderType.TEMPLATES
                )
            )
            else -> CanMoveFrom(listOf())
        }
    }

    /**
     * There is no else branch, so adding a SelectFolderAim subtype makes this when fail to compile
     * until a case is added. A NamedFolder always draws from DOCUMENTS, and creating a document
     * group draws from DOCUMENTS and both template folders.
     */
    fun getMovableFromItem(item: SelectFolderAim): CanMoveFrom {
        return when (item) {
            is SelectFolderAim.FolderAim -> {
                getMovableFrom(
                    item.folder
                )
            }
            is SelectFolderAim.NamedFolder -> {
                CanMoveFrom(
                    listOf(FolderType.DOCUMENTS)
                )
            }
            is SelectFolderAim.CreateDocumentGroup -> {
                CanMoveFrom(
                    listOf(
                        FolderType.DOCUMENTS,
                        FolderType.TEMPLATES,
                        FolderType.TEAM_TEMPLATES
                    )
                )
            }
        }
    }
}
