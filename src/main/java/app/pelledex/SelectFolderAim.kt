package app.pelledex

import app.documents4.FolderType
import app.folders3.FolderTypes
import java.io.Serializable

/** Задает смысл выбора целевой папки. */
sealed class SelectFolderAim : Serializable {

    /** Работа с конкретной целевой папкой. */
    class FolderAim(val folder: FolderType) : SelectFolderAim()

    /** Работа с папкой, заданной идентификатором. */
    class NamedFolder(
        val folderId: String,
        val folderName: String = FolderTypes.getTemplatesFolderName()
    ) : SelectFolderAim()

    /** Выбор для создания группы документов. */
    data object CreateDocumentGroup : SelectFolderAim()
}
