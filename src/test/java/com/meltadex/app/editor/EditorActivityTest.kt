package com.meltadex.app.editor

import android.app.Activity
import android.os.Looper
import app.folders3.DocumentId
import com.meltadex.android.R
import editor.feature.EditorLauncher
import editor.feature.EditorMode
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The router's way into the editor: EditorLauncher's intent opens EditorActivity, which resolves
 * its view models from Koin and shows EditorFragment for the documents.
 */
@RunWith(RobolectricTestRunner::class)
class EditorActivityTest {
    // Each test's Application starts Koin again.
    @After
    fun stopApp() = stopKoin()

    @Test
    fun launcherOpensTheEditorWithItsFragment() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        EditorLauncher.startEditorForResult(host, listOf(DocumentId("doc-1")), EditorMode.EDIT, false)
        val intent = shadowOf(host).nextStartedActivity
        val editor = Robolectric.buildActivity(EditorActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(editor.supportFragmentManager.findFragmentById(R.id.fragment_container_editor) is EditorFragment)
    }
}
