package com.meltadex.app.documents

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import app.editor.proxy.EditorProxyDialog
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.editor.EditorActivity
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

    private fun fragments(list: List<Fragment>): List<Fragment> = list.flatMap { listOf(it) + fragments(it.childFragmentManager.fragments) }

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
        val proxy = fragments(main.supportFragmentManager.fragments).filterIsInstance<EditorProxyDialog>().single()
        val id = proxy.requireArguments().getParcelable<EditorProxyDialog.ProxyDialogParams>("proxy_dialog_params")!!.options.single()
        SigningSteps.tapText(SigningSteps.dialog(main), "Only me")
        val editor = Journeys.await<EditorActivity>()
        Journeys.settle(5)

        val stored = Journeys.app<app.data.dao.DocumentDao>().observeByIds(listOf(id)).blockingGet().single()
        assertEquals("Lease", stored.name)
        // The editor stays open on the new document.
        assertTrue(!editor.isFinishing)
    }
}
