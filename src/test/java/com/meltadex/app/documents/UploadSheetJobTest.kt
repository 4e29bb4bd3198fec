package com.meltadex.app.documents

import android.content.Intent
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The Documents page's add button opens the upload sheet; its tiles offer a file, the
 * clouds, a scan, a new folder and the sample document, and each starts its own flow: the file
 * tile the system's file picker, the folder tile the folder creation screen for the shown folder.
 */
@RunWith(AppRunner::class)
class UploadSheetJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun theSheetsTilesStartTheirOwnFlows() {
        val account = Journeys.account()
        Docs.online()
        val main = Journeys.signIn("ada@example.com", "secret-1")
        val app = RuntimeEnvironment.getApplication()

        Journeys.tap(main, R.id.fab_documents_add)
        val shown = Journeys.texts(main.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("Upload file", "Clouds", "Scan", "Create folder", "Sample document")))

        Journeys.tapText(main, "Upload file")
        val picker = shadowOf(app).nextStartedActivity!!
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        assertTrue(picker.hasCategory(Intent.CATEGORY_OPENABLE))

        Journeys.tap(main, R.id.fab_documents_add)
        Journeys.tapText(main, "Create folder")
        val create = shadowOf(app).nextStartedActivity!!
        assertTrue(create.component!!.className.endsWith("CreateFolderActivity"))
        assertEquals(Docs.folders.systemFolder(account, "Documents").id, create.getStringExtra("folder_id"))
    }
}
