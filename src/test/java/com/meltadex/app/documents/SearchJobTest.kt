package com.meltadex.app.documents

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import server.StandIn

/**
 * The Documents toolbar's search opens SearchActivity2; a typed word finds the documents
 * whose name holds it and not the others, and a word nothing holds shows the app's empty state.
 */
@RunWith(AppRunner::class)
class SearchJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun typedWordFindsMatchingDocuments() {
        val ada = Journeys.account()
        Docs.folders.addDocument(ada, "Lease agreement", Docs.pdf())
        Docs.folders.addDocument(ada, "Invoice", Docs.pdf())
        Docs.online()
        val main = Journeys.signIn("ada@example.com", "secret-1")
        Journeys.tap(main, R.id.action_search)
        val search = Journeys.nextScreen()
        val field = search.findViewById<EditText>(R.id.et_search_query)!!

        field.setText("lease")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(Journeys.settle(10) { Docs.names(search) == listOf("Lease agreement") })
        assertTrue(StandIn.calls.any { it.startsWith("GET /search?") && "search_key=lease" in it })

        field.setText("zebra")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(Journeys.settle(10) { search.findViewById<View>(R.id.i_search_empty_layout)?.isShown == true })
        assertEquals(search.getString(R.string.empty_layout_message, "zebra"), search.findViewById<TextView>(R.id.tv_empty_layout_content)?.text.toString())
    }
}
