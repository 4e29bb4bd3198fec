/*
 * Parcelable search target sent as an intent extra; its one subtype pairs a folder id with a
 * folder type.
 */
package com.meltadex.app.screen_serach_documents.v2

import android.os.Parcelable
import app.documents4.FolderType
import kotlinx.parcelize.Parcelize

sealed class SearchSource : Parcelable {
    @Parcelize
    data class SystemFolder(val folderId: String, val folderType: FolderType) : SearchSource()
}
