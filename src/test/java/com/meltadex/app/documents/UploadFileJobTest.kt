package com.meltadex.app.documents

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.signing.SigningSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import java.io.File

/**
 * A PDF picked through the upload sheet's file tile and the system picker becomes a new
 * document of the app's storage, and "Only me" opens it in the editor; the editor's Done, Save
 * sends it to the server (POST document), and the list shows the server's document. A file of a
 * type the app doesn't take is refused with a message.
 */
@RunWith(AppRunner::class)
class UploadFileJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun aPickedPdfOpensInTheEditorAndIsSavedToTheServer() {
        val account = Journeys.account()
        Docs.online()
        val main = Journeys.signIn("ada@example.com", "secret-1")
        Journeys.tap(main, R.id.fab_documents_add)
        Journeys.tapText(main, "Upload file")
        val picker = SigningSteps.startedForResult(main)
        val file = File(main.cacheDir, "Lease.pdf").apply { writeBytes(Docs.pdf(2)) }
        SigningSteps.answer(main, picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        Journeys.settle(3)
        val id = Docs.editorChoice(main).single()
        val editor = Docs.onlyMe(main)

        val stored = Journeys.app<app.data.dao.DocumentDao>().observeByIds(listOf(id)).blockingGet().single()
        assertEquals("Lease", stored.name)
        // The editor stays open on the new document.
        assertTrue(!editor.isFinishing)

        // Done, Save, and Save in the save dialog: the file goes to the server.
        Docs.save(editor)
        val uploaded = Docs.folders.systemFolder(account, "Documents").documents.single()
        assertEquals("Lease", uploaded.data.documentName)
        assertTrue(uploaded.file.contentEquals(file.readBytes()))
        // The app keeps the server's copy under its id in place of the local one.
        val documents = Journeys.app<app.data.dao.DocumentDao>()
        assertEquals("Lease", documents.observeById(uploaded.id).blockingGet().name)
        assertTrue(documents.observeByIds(listOf(id)).blockingGet().isEmpty())
        Docs.pullToRefresh(main)
        assertEquals(listOf("Lease"), Docs.names(main))
    }

    @Test
    fun aFileOfAnotherTypeIsRefusedWithAMessage() {
        Journeys.account()
        Docs.online()
        val main = Journeys.signIn("ada@example.com", "secret-1")
        Journeys.tap(main, R.id.fab_documents_add)
        Journeys.tapText(main, "Upload file")
        val picker = SigningSteps.startedForResult(main)
        val file = File(main.cacheDir, "Lease.zip").apply { writeBytes(ByteArray(4096) { it.toByte() }) }
        SigningSteps.answer(main, picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))

        assertTrue(Journeys.toast().toString(), Journeys.settle(5) { Journeys.toast() == "Unknown file type" })
        assertEquals(emptyList<String>(), Docs.names(main))
    }
}
