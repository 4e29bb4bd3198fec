package com.meltadex.app.documents

import android.net.Uri
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.Links
import com.meltadex.app.screen_main.mvvm.MainActivityMVVM
import com.meltadex.app.screen_splash.deep_links.DeepLinksActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import java.io.File

/**
 * A PDF another app opens with this app reaches the splash, which hands it to the deep link
 * screen; the file is imported into the app's storage under its name, and the main screen opens
 * on the documents page with the new document selected: its editor choice is offered, and
 * "Only me" opens it in the editor; Done, Save sends it to the server (POST document), and the list
 * shows it.
 */
@RunWith(AppRunner::class)
class ImportSharedFileJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun aSharedPdfIsImportedUploadedAndListed() {
        val account = Journeys.account()
        Docs.online()
        val signedIn = Journeys.signIn("ada@example.com", "secret-1")
        val file = File(signedIn.cacheDir, "Lease.pdf").apply { writeBytes(Docs.pdf(2)) }

        Links.openFile(Uri.fromFile(file), "application/pdf")
        Journeys.await<DeepLinksActivity>()
        val main = Journeys.await<MainActivityMVVM>()
        Journeys.settle(3)
        // The main screen is opened on the imported document's id, and offers it to the editor.
        val id = main.intent.getParcelableExtra<app.folders3.DocumentId>("fi478uisdh")!!.value
        assertEquals(listOf(id), Docs.editorChoice(main))
        val editor = Docs.onlyMe(main)

        val stored = Journeys.app<app.data.dao.DocumentDao>().observeById(id).blockingGet()
        assertEquals("Lease", stored.name)
        assertTrue(!editor.isFinishing)

        // Done, Save, Save: the shared file goes to the server, and the list shows it.
        Docs.save(editor)
        val uploaded = Docs.folders.systemFolder(account, "Documents").documents.single()
        assertEquals("Lease", uploaded.data.documentName)
        assertTrue(uploaded.file.contentEquals(file.readBytes()))
        Docs.pullToRefresh(main)
        assertEquals(listOf("Lease"), Docs.names(main))
    }
}
