package com.meltadex.app.editor

import android.app.Activity
import android.view.View
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.account.AccountSteps
import com.meltadex.app.documents.Docs
import com.meltadex.app.editor.util_screens.page_manipulation.PageEditActivityV3
import com.meltadex.app.invite.Invites
import app.pages.PageEditor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent.getKoin
import server.StandIn

/**
 * Job 41 (delete and rotate): the owner opens a three-page document in the editor, the page menu's
 * "Delete page" opens the page grid; a page deleted there and Done leave the editor with two pages.
 * The page menu's "Rotate page" turns the page shown.
 * The app sends page changes nowhere (no call of it carries them), so the result is the editor's own.
 */
@RunWith(AppRunner::class)
class PageToolsJobTest {
    @After
    fun stopApp() = stopKoin()

    /** The owner's editor on "Lease" of [pages] portrait pages, its page menu open. */
    private fun openPageMenu(pages: Int): EditorActivity {
        val account = Journeys.account()
        Docs.folders.addDocument(account, "Lease", Docs.pdf(pages))
        Docs.online()
        val main = Journeys.signIn("ada@example.com", "secret-1")
        Docs.openInEditor(main, "Lease")
        Journeys.settle(5)
        val editor = Docs.onlyMe(main)
        Journeys.tap(editor, R.id.menu_button)
        Journeys.settle(2)
        return editor
    }

    private fun pageEditor() = getKoin().getOrCreateScope("qskdh1101001044", named("EDITOR_SCOPE_NAME_V2")).get<PageEditor>()

    private fun openPageGrid(pages: Int): Pair<EditorActivity, Activity> {
        val editor = openPageMenu(pages)
        Journeys.tapText(editor, "Delete page")
        val grid = Journeys.nextScreen()
        Journeys.settle(5)
        return editor to grid
    }

    private fun deleteButtons(grid: Activity): List<View> = Invites.shown(grid, R.id.add_pages_delete_button)

    @Test
    fun aDeletedPageLeavesTheDocument() {
        val (editor, grid) = openPageGrid(3)
        assertTrue(grid is PageEditActivityV3)
        assertEquals(3, deleteButtons(grid).size)
        Invites.tap(deleteButtons(grid)[1])
        Invites.tap(grid.requireViewById(R.id.images_grid_confirm))
        AccountSteps.returnResult(editor, grid)
        Journeys.settle(5)

        // The editor's page editor (the one the editor screen and the page grid share) holds two pages.
        val pages = pageEditor()
        assertTrue(grid.isFinishing)
        assertEquals(2, pages.pageCount())
        assertTrue(pages.hasChanges())
        assertFalse(StandIn.calls.any { it.startsWith("PUT ") })
    }

    @Test
    fun aRotatedPageLiesOnItsSide() {
        val editor = openPageMenu(2)
        Journeys.tapText(editor, "Rotate page")
        val fragment = editor.supportFragmentManager.fragments.filterIsInstance<EditorFragment>().single()
        AccountSteps.tapRow(AccountSteps.dialog(fragment.childFragmentManager).dialog!!.requireViewById(R.id.list), "Rotate page")
        fun size(page: Int) = pageEditor().pageInfos[page].pageAttributes.pageSize
        Journeys.settle(10) { size(0).width > size(0).height }

        // The first page (595 x 842) now lies on its side; the second is as it was.
        assertTrue(size(0).width > size(0).height)
        assertTrue(size(1).width < size(1).height)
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
