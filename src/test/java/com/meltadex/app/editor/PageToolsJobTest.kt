package com.meltadex.app.editor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.account.AccountSteps
import com.meltadex.app.documents.Docs
import com.meltadex.app.editor.util_screens.page_manipulation.PageEditActivityV3
import com.meltadex.app.invite.Invites
import com.meltadex.app.signing.SigningSteps
import com.meltadex.editor.screen_add_pages.AddPagesActivity
import app.pages.PageEditor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.Shadows.shadowOf
import server.AuthCalls
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The owner makes a document on this device (a PDF picked through the upload sheet), opens
 * it in the editor and changes its pages from the page menu, then saves it: Done, Save sends the
 * document with its pages as changed (POST document).
 * "Delete page" opens the page grid; pages deleted there and Done leave the editor with the rest.
 * "Rearrange pages" opens the grid too; a page dragged onto another's place and Done put the
 * editor's pages in that order. "Add new page", "Choose from gallery" opens the add-pages grid; a
 * picked image added there becomes the last page, and the editor counts it. "Rotate page" turns the page shown.
 * "Crop page" hands the page's image to the crop screen (uCrop's, answered here as its host); the
 * cropped image takes the page's place.
 */
@RunWith(AppRunner::class)
class PageToolsJobTest {
    @After
    fun stopApp() = stopKoin()

    private lateinit var account: AuthCalls.Account

    /** The owner's editor on "Lease", made on this device from the PDF [file], its page menu open. */
    private fun openPageMenu(file: ByteArray): EditorActivity {
        account = Journeys.account()
        Docs.online()
        val main = Journeys.signIn("ada@example.com", "secret-1")
        val editor = Docs.createInEditor(main, "Lease", file)
        Journeys.settle(5)
        Journeys.tap(editor, R.id.menu_button)
        Journeys.settle(2)
        return editor
    }

    /** Done, Save changes and the save dialog's Save: the width and height of each page of the file the stand-in got. */
    private fun saveAndSentPages(editor: EditorActivity): List<Pair<Int, Int>> {
        Docs.save(editor, "Save changes")
        val file = String(Docs.folders.systemFolder(account, "Documents").documents.single().file, Charsets.ISO_8859_1)
        return Regex("/MediaBox \\[0 0 (\\d+) (\\d+)]").findAll(file).map { it.groupValues[1].toInt() to it.groupValues[2].toInt() }.toList()
    }

    /** A two-page document's page menu, once its first page shows upright on screen. */
    private fun openUprightPages(): EditorActivity = openPageMenu(Docs.pdf(2)).also { editor ->
        Journeys.settle(5) { shownWide(editor) != null }
        assertEquals(false, shownWide(editor))
    }

    private fun pageSize(page: Int) = pageEditor().pageInfos[page].pageAttributes.pageSize

    private fun pageEditor() = getKoin().getOrCreateScope("qskdh1101001044", named("EDITOR_SCOPE_NAME_V2")).get<PageEditor>()

    /** Whether the page image on screen (the shown page fragment's bitmap) is wider than high; null before it is rendered. */
    private fun shownWide(editor: EditorActivity): Boolean? {
        val pages = editor.supportFragmentManager.fragments.filterIsInstance<EditorFragment>().single().viewBinding.editorView
        val image = (pages.currentFragment!!.requireView() as ViewGroup).getChildAt(0) as ImageView
        return (image.drawable as? BitmapDrawable)?.bitmap?.let { it.width > it.height }
    }

    private fun openPageGrid(pages: Int): Pair<EditorActivity, Activity> {
        val editor = openPageMenu(Docs.pdf(pages))
        // Delete page is the menu's last row: scrolled to first.
        Invites.views(editor.requireViewById(R.id.document_menu)).filterIsInstance<RecyclerView>().forEach { list -> list.adapter?.let { list.scrollToPosition(it.itemCount - 1) } }
        Journeys.settle(1)
        Journeys.tapText(editor, "Delete page")
        val grid = Journeys.nextScreen()
        Journeys.settle(5)
        return editor to grid
    }

    /** Long-presses the grid's tile at [from] and drags it past the tile at [to], as a finger does. */
    private fun drag(grid: Activity, from: Int, to: Int) {
        val list = grid.requireViewById<RecyclerView>(R.id.images_grid_recycler)
        fun centre(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView.let { floatArrayOf(it.left + it.width / 2f, it.top + it.height / 2f) }
        val (x0, y0) = centre(from)
        val (x1, y1) = centre(to)
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int, x: Float, y: Float) = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0).also { list.dispatchTouchEvent(it); it.recycle() }
        fun wait(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS)
        touch(MotionEvent.ACTION_DOWN, x0, y0)
        wait(1000)
        // Past the target's centre by a third of the way, so the dragged tile covers it.
        (1..13).forEach { touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * it / 10, y0 + (y1 - y0) * it / 10); wait(50) }
        touch(MotionEvent.ACTION_UP, x0 + (x1 - x0) * 1.3f, y0 + (y1 - y0) * 1.3f)
        Journeys.settle(1)
    }

    private fun deleteButtons(grid: Activity): List<View> = Invites.shown(grid, R.id.add_pages_delete_button)

    @Test
    fun deletedPagesLeaveTheSavedDocument() {
        val (editor, grid) = openPageGrid(4)
        assertTrue(grid is PageEditActivityV3)
        assertEquals(4, deleteButtons(grid).size)
        // The second page, then the one that takes its place (the third).
        Invites.tap(deleteButtons(grid)[1])
        Invites.tap(deleteButtons(grid)[1])
        Invites.tap(grid.requireViewById(R.id.images_grid_confirm))
        AccountSteps.returnResult(editor, grid)
        Journeys.settle(5)

        // The editor's page editor (the one the editor screen and the page grid share) holds two pages, and the title counts them.
        assertTrue(grid.isFinishing)
        assertEquals(2, pageEditor().pageCount())
        assertTrue("Page 1 of 2" in Journeys.texts(editor.window.decorView))
        assertEquals(2, saveAndSentPages(editor).size)
    }

    @Test
    fun theDeletedPagesAreTheOnesPicked() {
        val (editor, grid) = openPageGrid(4)
        // The second page, then the one that takes its place (the third).
        Invites.tap(deleteButtons(grid)[1])
        Invites.tap(deleteButtons(grid)[1])
        Invites.tap(grid.requireViewById(R.id.images_grid_confirm))
        AccountSteps.returnResult(editor, grid)
        Journeys.settle(5) { pageEditor().pageCount() == 2 }

        // The document's first and last pages are left.
        assertEquals(listOf(0, 3), pageEditor().pageInfos.map { it.pageIndex })
    }

    @Test
    fun rearrangedPagesTakeTheirNewOrder() {
        // A tall page, a wide one and a square one.
        val editor = openPageMenu(Docs.pdf(sizes = listOf(400 to 800, 800 to 400, 600 to 600)))
        Journeys.tapText(editor, "Rearrange pages")
        val grid = Journeys.nextScreen()
        Journeys.settle(5)
        assertTrue(grid is PageEditActivityV3)
        drag(grid, 0, 1)
        Invites.tap(grid.requireViewById(R.id.images_grid_confirm))
        AccountSteps.returnResult(editor, grid)
        Journeys.settle(5) { pageEditor().pageInfos.first().pageIndex == 1 }

        // The document's second page comes first now, the first second; the third stays last: so in the file sent too.
        assertEquals(listOf(1, 0, 2), pageEditor().pageInfos.map { it.pageIndex })
        val sent = saveAndSentPages(editor)
        assertEquals(listOf("wide", "tall", "square"), sent.map { (w, h) -> if (w > h) "wide" else if (w < h) "tall" else "square" })
    }

    @Test
    fun anAddedImageBecomesTheLastPage() {
        // A one-page letter (a one-page PDF of Docs' is too small for the app to take).
        val editor = openPageMenu(Invites.pdf())
        Journeys.tapText(editor, "Add new page")
        SigningSteps.tapText(SigningSteps.dialog(editor), "Choose from gallery")
        val add = Journeys.nextScreen()
        assertTrue(add is AddPagesActivity)
        Invites.tap(add.requireViewById(R.id.add_image_button))
        val pick = SigningSteps.startedForResult(add)
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        SigningSteps.answer(add, pick, Activity.RESULT_OK, Intent().setData(SigningSteps.photo(add)))
        Journeys.settle(5) { add.requireViewById<RecyclerView>(R.id.images_grid_recycler).adapter!!.itemCount == 2 }
        Invites.tap(add.requireViewById(R.id.images_grid_confirm))
        AccountSteps.returnResult(editor, add)
        Journeys.settle(5) { pageEditor().pageCount() == 2 }

        // The document's page, then the picked image as a page of its own (no PDF page behind it).
        val pages = pageEditor().pageInfos
        assertEquals(2, pages.size)
        assertEquals(0, pages[0].pageIndex)
        assertTrue(pages[1].pdfFileInfo == null && pages[1].pageChangesData != null)
        // The editor's own count follows (the rotate sheet offers all pages with more than one).
        assertTrue(editor.supportFragmentManager.fragments.filterIsInstance<EditorFragment>().single().viewModel.hasMultiplePages())
    }

    @Test
    fun aRotatedPageLiesOnItsSide() {
        val editor = openUprightPages()
        Journeys.tapText(editor, "Rotate page")
        val fragment = editor.supportFragmentManager.fragments.filterIsInstance<EditorFragment>().single()
        AccountSteps.tapRow(AccountSteps.dialog(fragment.childFragmentManager).dialog!!.requireViewById(R.id.list), "Rotate page")
        Journeys.settle(10) { pageSize(0).width > pageSize(0).height && shownWide(editor) == true }

        // The first page (595 x 842) now lies on its side, on screen and in the file sent; the second is as it was.
        assertTrue(pageSize(0).width > pageSize(0).height)
        assertEquals(true, shownWide(editor))
        assertTrue(pageSize(1).width < pageSize(1).height)
        val (first, second) = saveAndSentPages(editor)
        assertTrue(first.first > first.second && second.first < second.second)
    }

    @Test
    fun aCroppedPageTakesTheCroppedImage() {
        val editor = openUprightPages()
        Journeys.tapText(editor, "Crop page")
        val crop = SigningSteps.startedForResult(editor)
        assertEquals("com.yalantis.ucrop.UCropActivity", crop.intent.component!!.className)
        // The crop screen (the host here) crops the page's image in place to its top half.
        val image = crop.intent.getParcelableExtra<Uri>("com.yalantis.ucrop.OutputUri")!!
        val page = BitmapFactory.decodeFile(image.path)
        File(image.path!!).outputStream().use { Bitmap.createBitmap(page, 0, 0, page.width, page.height / 2).compress(Bitmap.CompressFormat.PNG, 100, it) }
        SigningSteps.answer(editor, crop, Activity.RESULT_OK, Intent().putExtra("com.yalantis.ucrop.OutputUri", image))
        Journeys.settle(10) { pageEditor().pageInfos[0].pageChangesData != null && shownWide(editor) == true }

        // The first page is the cropped image now (wider than high), on screen too; the second is as it was.
        assertEquals(image, pageEditor().pageInfos[0].pageChangesData!!.storedPage)
        assertTrue(pageSize(0).width > pageSize(0).height && pageSize(1).width < pageSize(1).height)
        assertEquals(true, shownWide(editor))
        assertTrue(pageEditor().hasChanges())
    }

    @Test
    fun theLastPageCannotBeDeleted() {
        val (_, grid) = openPageGrid(2)
        Invites.tap(deleteButtons(grid)[0])
        Invites.tap(deleteButtons(grid).single())

        assertEquals("A document needs at least one page.", Journeys.toast())
        assertEquals(1, deleteButtons(grid).size)
    }
}
