package com.meltadex.app.documents

import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

/**
 * The upload sheet's sample tile copies the app's sample PDF into a new document of the
 * app's storage, and "Only me" opens it in the editor.
 */
@RunWith(AppRunner::class)
class SampleDocumentJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun theSampleOpensInTheEditorAsANewDocument() {
        Journeys.account()
        Docs.online()
        val main = Journeys.signIn("ada@example.com", "secret-1")
        Journeys.tap(main, R.id.fab_documents_add)
        Journeys.tapText(main, "Sample document")
        Journeys.settle(3)
        val id = Docs.editorChoice(main).single()
        val editor = Docs.onlyMe(main)

        val stored = Journeys.app<app.data.dao.DocumentDao>().observeByIds(listOf(id)).blockingGet().single()
        assertEquals("Sample", stored.name)
        assertTrue(!editor.isFinishing)
    }
}
