package com.meltadex.app.documents

import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import server.BillingCalls
import server.StandIn

/**
 * The upload sheet's Create folder tile opens the folder creation screen; the name typed
 * in becomes a folder on the stand-in, under the shown folder, and appears in the list; an empty
 * name is refused.
 */
@RunWith(AppRunner::class)
class CreateFolderJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun typedNameBecomesAFolder() {
        val ada = Journeys.account()
        StandIn.area<BillingCalls>().givePlan(ada, "business")
        Docs.online()
        val main = Journeys.signIn("ada@example.com", "secret-1")
        Journeys.tap(main, R.id.fab_documents_add)
        Journeys.tapText(main, "Create folder")
        val create = Journeys.nextScreen()
        val name = create.findViewById<TextInputLayout>(R.id.input_layout_name)!!.editText!!

        name.setText("   ")
        Journeys.tap(create, R.id.first_button)
        assertTrue(Docs.folders.children(Docs.folders.systemFolder(ada, "Documents")).isEmpty())
        assertTrue(!create.isFinishing)

        name.setText("Contracts")
        Journeys.tap(create, R.id.first_button)
        assertTrue(StandIn.calls.toString(), Journeys.settle(10) { create.isFinishing })
        val documents = Docs.folders.systemFolder(ada, "Documents")
        assertEquals(listOf("Contracts"), Docs.folders.children(documents).map { it.name })
        val stored = Journeys.app<app.folders.FolderRepository>().getFolders(ada.id, documents.id).blockingGet()
        assertEquals(listOf("Contracts"), stored.map { it.name })
        assertTrue(StandIn.calls.toString(), StandIn.calls.any { it.startsWith("POST /folder") || it.startsWith("POST /user/folder") })
        // Back on the Documents page, with the screen's result.
        shadowOf(main).receiveResult(create.intent, shadowOf(create).resultCode, shadowOf(create).resultIntent)
        assertTrue(Docs.names(main).toString(), Journeys.settle(10) { "Contracts" in Docs.names(main) })
    }
}
