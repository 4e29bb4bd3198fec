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
 * Job 26 (its local part): a PDF picked through the upload sheet's file tile and the system
 * picker becomes a new document of the app's storage, and "Only me" opens it in the editor.
 * (Its upload to the server, POST document, is not on this path yet.)
 */
@RunWith(AppRunner::class)
class UploadFileJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun aPickedPdfOpensInTheEditorAsANewDocument() {
        Journeys.account()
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
    }
}
