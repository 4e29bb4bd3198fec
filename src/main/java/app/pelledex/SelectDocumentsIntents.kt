/*
 * Builds the intent that opens SelectDocumentsActivity, carrying the selection aim and the ids of
 * documents that start out selected, which is empty by default.
 */
package app.pelledex

import android.content.Context
import android.content.Intent
import com.meltadex.app.screen_select_documents.SelectDocumentsActivity

fun createIntent(
    context: Context,
    aim: SelectFolderAim,
    initiallySelectedDocumentIds: ArrayList<String> = arrayListOf()
): Intent = Intent(context, SelectDocumentsActivity::class.java)
    .putExtra("SELECT_FOLDER_AIM", aim)
    .putStringArrayListExtra("INITIALLY_SELECTED_DOC_IDS", initiallySelectedDocumentIds)
