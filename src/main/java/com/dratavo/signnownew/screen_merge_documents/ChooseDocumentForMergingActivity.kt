/*
 * Lets the user pick documents for merging and then either sends the picks on to the merge screen
 * or returns them to the caller. Extras read in onCreate set the source folder, the
 * forward-or-return mode and the initial selection. The selection lives in the shared
 * SelectionHolder, which readIntentExtras resets and returnChosenDocuments reads.
 */
package com.dratavo.signnownew.screen_merge_documents

import android.content.Intent
import android.os.Bundle

import com.dratavo.signnownew.screen_main.fragment.documet_groups.creation.choose_documents.ChooseDocumentsActivity

import documents.ChosenDocument
import documents.DocumentsScreen
import documents.SelectionHolder

import merge.ChooseDocumentsForMergingFragment
import merge.MergeIntents

class ChooseDocumentForMergingActivity : ChooseDocumentsActivity() {

    companion object

    private var returnForResult = false
    private var sourceFolderId: String? = null

    /**
     * With returnForResult set, this starts the merge flow with request code 3860; otherwise it
     * returns the selection as RESULT_OK under CHOOSED_LIST_KEY. In both cases the activity then
     * finishes.
     */
    override fun returnChosenDocuments() {
        if (returnForResult) {
            startActivityForResult(
                MergeIntents.create(
                    this,
                    SelectionHolder.selected(),
                    sourceFolderId
                ), 3860
            )
        } else {
            val returnIntent = Intent()
            // The selection is wrapped in a new ArrayList because this extra needs that type.
            returnIntent.putParcelableArrayListExtra(
                "CHOOSED_LIST_KEY",
                ArrayList(SelectionHolder.selected())
            )
            setResult(RESULT_OK, returnIntent)
        }
        finish()
    }

    override fun resolveScreen(screenType: String?): DocumentsScreen =
        ChooseDocumentsForMergingFragment.newInstance(screenType, sourceFolderId)

    private fun readIntentExtras(intent: Intent) {
        returnForResult = intent?.extras?.getBoolean(
            "jjjllvvooenjlkm222") ?: false

        // A missing extra means nothing is preselected.
        val alreadyAddedItems = intent?.extras?.getParcelableArrayList<ChosenDocument>(
            "ALREADY_ADDED_ITEMS")
            ?: emptyList()

        // Replace the shared selection with the items passed in
        SelectionHolder.selected().apply {
            clear()
            addAll(alreadyAddedItems)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate because resolveScreen passes sourceFolderId to the
        // fragment.
        sourceFolderId = intent.getStringExtra("jjjllvvooenjlkm333")
        super.onCreate(savedInstanceState)
        readIntentExtras(intent)

    }

}
