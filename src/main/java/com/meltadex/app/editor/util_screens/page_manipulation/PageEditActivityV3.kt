/*
 * Lets the user rearrange or delete pages of the given PDF files, shown as a grid of rendered
 * thumbnails, and returns the outcome to the launching fragment. The companion starts it with a
 * mode, 1 for rearrange or 2 for delete, and the files. onCreate loads the files into a shared
 * PageEditor, then fills the grid from a snapshot of its page list. Grid callbacks move or delete
 * entries in that snapshot, and the confirm button returns either the reordered page ids or the
 * removed page indexes.
 */
package com.meltadex.app.editor.util_screens.page_manipulation

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.meltadex.android.R
import app.pages.PageEditor
import io.reactivex.Observable
import app.hint.HintBubble
import app.editor.images.ImagesGridActivity
import app.navigation.Text2
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import app.data.PageInfo
import app.data.RenderQuality
import pdfdata.PdfFileDataSource.PdfFileData
import app.util2.copyToArrayList
import app.util2.setResultAndFinish
import app.util2.singleIoMainTransformer
import app.util2.subscribeCompletableOnIoMain
import app.base2.ProviderStub
import java.util.Collections
import app.routes.PageDeleteRoute
import app.routes.PageRearrangeRoute

class PageEditActivityV3 : ImagesGridActivity() {

    companion object {
        /**
         * Both starters send the same extras and differ only in the mode value and request code,
         * which the caller uses to tell the results apart.
         */
        fun startDeleteForResult(
            fragment: Fragment,
            pages: List<PdfFileData>
        ) = fragment.startActivityForResult(
            Intent(fragment.requireContext(), PageEditActivityV3::class.java)
                .putExtra("fji5utfd", 2)
                .putExtra("sadj0frb", pages.toTypedArray()),
            PageDeleteRoute.REQUEST_CODE
        )

        fun startRearrangeForResult(
            fragment: Fragment,
            pages: List<PdfFileData>
        ) = fragment.startActivityForResult(
            Intent(fragment.requireContext(), PageEditActivityV3::class.java)
                .putExtra("fji5utfd", 1)
                .putExtra("sadj0frb", pages.toTypedArray()),
            PageRearrangeRoute.REQUEST_CODE
        )
    }

    private val editorScope by lazy(LazyThreadSafetyMode.NONE) {
        // getOrCreateScope reuses any existing Koin scope with this id, so this PageEditor is
        // shared with other code opening the same scope id.
        getKoin().getOrCreateScope("qskdh1101001044", named("EDITOR_SCOPE_NAME_V2")).get<PageEditor>()
    }

    private val pagesLazy: ArrayList<PageInfo> by lazy {
        // Taken on first access, which in onCreate happens inside the setDocuments completion, so
        // the snapshot holds the pages of the newly set documents.
        scopeInstance.pageInfos.copyToArrayList()
    }

    private val intentPagesLazy: List<PdfFileData> by lazy {
        requireNotNull(intent.getParcelableArrayExtra("sadj0frb")).map { it as PdfFileData }
    }

    /**
     * Holds the pageIndexOfTotal values of deleted pages, in deletion order, for the delete-mode
     * result.
     */
    private val removedPageIds = ArrayList<Int>()

    private val viewModelLazy: ProviderStub by viewModel()

    private val modeLazy by lazy {
        // A missing extra gives 0, which shows the rearrange title and hint but matches no confirm
        // branch.
        intent.getIntExtra("fji5utfd", 0)
    }

    private var anchorPosition = 0

    private val intentPages: List<PdfFileData>
        get() = intentPagesLazy

    private val pages: MutableList<PageInfo>
        get() = pagesLazy

    private val scopeInstance: PageEditor
        get() = editorScope

    override val viewModel: ProviderStub get() = viewModelLazy

    override val layoutMode: Int
        get() = modeLazy

    override val tutorialSteps: List<HintBubble.HintPart>
        get() =
            when (layoutMode) {
                2 -> {
                    emptyList()
                }
                else -> listOf(
                    HintBubble.HintPart(
                        getString(R.string.page_edit_hint_rearrange),
                        getString(R.string.page_edit_rearrange)
                    )
                )
            }

    override val tutorialAnchorPosition: Int
        get() = anchorPosition

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(
            when (layoutMode) {
                2 -> R.string.delete_page_title
                else -> R.string.page_edit_rearrange
            }
        )

        scopeInstance
            .setDocuments(intentPages)
            .doOnSubscribe {
                showLoading()
            }
            .doFinally {
                hideLoading()
            }
            .subscribeCompletableOnIoMain(
                {
                    imagesAdapter.setItems(pages)

                    // The listener is attached only after loading succeeds, so confirm cannot fire
                    // before the grid and pages are filled.
                    viewBinding.confirmButton.setOnClickListener {
                        when (layoutMode) {
                            1 -> {
                                intent.putExtra(
                                    "5gdfsdf",
                                    pages.map { it.id }.copyToArrayList()
                                )
                                setResultAndFinish(Activity.RESULT_OK, intent)
                            }
                            2 -> returnResult()
                        }
                    }
                }
            )
    }

    override fun onImageClick(position: Int) = Unit

    override fun renderPage(position: Int): Observable<Bitmap?> {
        // Loads by the page's pageIndexOfTotal rather than its grid position, so the right source
        // page still renders after moves and deletes shift positions.
        return scopeInstance.loadPage2(pages[position].pageIndexOfTotal, RenderQuality.Grid)
            .map { it.bitmap }
            .let(singleIoMainTransformer())
    }

    // Moves the page one slot at a time until it reaches the target position.
    override fun moveImage(from: Int, to: Int): Observable<Unit> {
        // Swaps run when the Observable is subscribed. Moving from 1 to 3 swaps (1,2) then (2,3),
        // so the page lands at 3 and the old pages at 2 and 3 shift to 1 and 2. Moving from 3 to 1
        // swaps (3,2) then (2,1). When from equals to, the range is empty and nothing changes.
        return Observable.fromCallable {
            if (from < to) {
                for (position in from until to) {
                    Collections.swap(pages, position, position + 1)
                }
            } else {
                for (position in from downTo to + 1) {
                    Collections.swap(pages, position, position - 1)
                }
            }
        }
    }

    override fun onImageDelete(position: Int) {
        // Refuses to delete the only remaining page and shows a message instead.
        if (pages.size == 1) {
            showMessage(Text2.StringRes(R.string.page_edit_last_page_delete_exception))
            return
        }
        // Records the index before removal, then removes the same position from both pages and the
        // adapter to keep them aligned.
        removedPageIds.add(pages[position].pageIndexOfTotal)
        pages.removeAt(position)
        imagesAdapter.removeItem(position)
    }

    private fun returnResult() {
        // The removed indexes are written onto the intent that started this activity, which is
        // then returned with RESULT_OK.
        intent.putExtra("nkjs8eyuhj", removedPageIds)
        setResultAndFinish(Activity.RESULT_OK, intent)
    }
}
