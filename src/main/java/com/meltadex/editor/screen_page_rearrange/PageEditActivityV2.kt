/*
 * Lets the user reorder and delete one document's pages in an image grid, in a layout mode read
 * from the launching intent. A working copy of the editor's page list is taken once, and grid
 * deletes and moves change only that copy, while the indexes of deleted pages are collected in
 * removedIds. When done is pressed, delete mode returns the ids of the remaining pages in grid
 * order. Edit mode asks the editor service to remove the collected pages and returns their indexes
 * once that completes. Default mode sets no result.
 */
package com.meltadex.editor.screen_page_rearrange

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import app.pages.PageEditor
import f90.s
import app.hint.HintBubble
import app.editor.images.ImagesGridActivity
import app.navigation.Text2
import app.data.PageInfo
import pagemodel.PageRendering
import resources.R
import scopes.openEditorScope
import util.copyToArrayList
import util.setResultAndFinish
import util.singleIoMainTransformer
import util.subscribeCompletable
import viewmodels.PagesViewModel
import java.util.Collections
import kotlin.LazyThreadSafetyMode

class PageEditActivityV2 : ImagesGridActivity() {

    override fun getLayoutMode(): Int {
        return mode
    }

    private var anchorPosition = 0

    /**
     * Resolved on first use for the document id in the launching intent; the NONE lazy mode does
     * no locking, so first access has to come from a single thread.
     */
    private val editorService: PageEditor by lazy(LazyThreadSafetyMode.NONE) {
        hi0.b_2.a(this)
            .openEditorScope(intent.getStringExtra(KEY_DOCUMENT_ID))
            .e(PageEditor::class, null, null)
    }

    /**
     * Loaded once on first access; grid deletes and moves change this list, not the editor's own
     * pages.
     */
    private val pages: MutableList<PageInfo> by lazy {
        editorService.pageInfos().copyToArrayList()
    }

    private val viewModel: PagesViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ki0.a_2.c(
            PagesViewModel::class,
            viewModelStore,
            null,
            defaultViewModelCreationExtras,
            null,
            hi0.a_2.a(this),
            null
        )
    }

    /**
     * Stores indexes of removed pages.
     */
    private val removedIds = ArrayList<Int>()

    /**
     * Falls back to LAYOUT_MODE_DEFAULT when the intent carries no mode; it picks the title, the
     * tutorial hints and what the done button does.
     */
    private val mode: Int by lazy { intent.getIntExtra(KEY_LAYOUT_MODE, LAYOUT_MODE_DEFAULT) }

    override fun getViewModel(): PagesViewModel {
        return viewModel
    }

    /**
     * Deleting the last remaining page is refused so the list never becomes empty. The page's
     * pageIndexOfTotal is recorded before removeAt, because it is read from the element being
     * removed.
     */
    override fun onImageDelete(position: Int) {
        if (pages.size != 1) {
            removedIds += pages[position].pageIndexOfTotal
            pages.removeAt(position)
            imagesAdapter.i(position)
        } else {
            showMessage(Text2.StringRes(R.string.single_page_error))
        }
    }

    /**
     * Moves one page by swapping it with each neighbour in turn, which shifts the pages in between
     * by one slot. Example: from 1 to 3 on [A,B,C,D] swaps 1↔2, then 2↔3, giving [A,C,D,B]; equal
     * positions swap nothing.
     */
    override fun moveImage(fromPosition: Int, toPosition: Int): s<Unit> {
        return s.Y {
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    Collections.swap(pages, i, i + 1)
                }
            } else {
                for (i in fromPosition downTo toPosition + 1) {
                    Collections.swap(pages, i, i - 1)
                }
            }
        }
    }

    /**
     * The page is looked up by the index the grid position holds now, so after moves a position
     * renders whichever page has been moved there.
     */
    override fun renderPage(position: Int): s<Bitmap> {
        return editorService
            .loadPage2(pages[position].pageIndexOfTotal, PageRendering.RenderQuality.Grid)
            .h0(PageBitmapGetter)
            .j(singleIoMainTransformer())
    }

    override fun onImageClick(position: Int) {
        /*nothing*/
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(
            when (mode) {
                LAYOUT_MODE_EDIT -> R.string.edit_pages_title
                else -> R.string.pages_title
            }
        )

        imagesAdapter.k(pages)

        binding.doneButton.setOnClickListener {
            when (mode) {
                // Ids are taken in current grid order and put into the launching intent, which is
                // then passed back as the result.
                LAYOUT_MODE_DELETE -> {
                    intent.putExtra(KEY_PAGES, pages.map { it.id }.copyToArrayList())
                    setResultAndFinish(Activity.RESULT_OK, intent)
                }
                // The default mode has no branch here, so done does nothing in it.
                LAYOUT_MODE_EDIT -> savePages()
            }
        }
    }

    private fun savePages() {
        // toList hands the request a snapshot of the indexes. The result extra is set and the
        // activity finished only from onComplete.
        editorService.removePages(removedIds.toList())
            .q { showLoading() }
            .m(::hideLoading)
            .subscribeCompletable(
                onComplete = {
                    intent.putExtra(KEY_REMOVED_PAGES, removedIds)
                    setResultAndFinish(Activity.RESULT_OK, intent)
                }
            )
    }

    /**
     * Edit mode shows no hints, and every other mode shows a single hint.
     */
    override fun getTutorialSteps(): List<HintBubble.Hint> = when {
        getLayoutMode() == LAYOUT_MODE_EDIT -> listOf()
        else -> listOf(
            HintBubble.Hint(
                getString(R.string.pages_hint_title),
                getString(R.string.pages_title)
            )
        )
    }

    override fun getTutorialAnchorPosition(): Int {
        return anchorPosition
    }

    companion object {

        /**
         * Extra keys are opaque strings that have to match whatever starts this activity or reads
         * its result.
         */
        private const val KEY_PAGES = "5gdfsdf"

        private const val KEY_REMOVED_PAGES = "nkjs8eyuhj"

        private const val KEY_DOCUMENT_ID = "oim5fods"

        private const val KEY_LAYOUT_MODE = "fji5utfd"

        /**
         * Any mode value other than DELETE or EDIT behaves like the default.
         */
        private const val LAYOUT_MODE_DEFAULT = 0

        private const val LAYOUT_MODE_DELETE = 1

        private const val LAYOUT_MODE_EDIT = 2
    }
}
