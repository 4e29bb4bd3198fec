package com.meltadex.app.documents

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.provider.MediaStore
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import javax.imageio.ImageIO

/**
 * The upload sheet's Scan asks the device's camera (another app) for a picture, into a file
 * of the app's own storage that it hands over by its FileProvider uri; the camera writes the picture
 * there, the app makes a PDF document of it, and "Only me", Done, Save sends it to the server
 * (POST document); the list shows it. Without a camera app on the device, the app says so.
 */
@RunWith(AppRunner::class)
class ScanJobTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun aCameraPictureBecomesAnUploadedDocument() {
        val account = Journeys.account()
        Docs.online()
        val main = Journeys.signIn("ada@example.com", "secret-1")
        // The device has a camera app, and the user lets the app use the camera.
        val app = RuntimeEnvironment.getApplication()
        val camera = ComponentName("com.example.camera", "com.example.camera.Camera")
        shadowOf(app.packageManager).addActivityIfNotPresent(camera)
        shadowOf(app.packageManager).addIntentFilterForActivity(camera, IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)

        Journeys.tap(main, R.id.fab_documents_add)
        Journeys.tapText(main, "Scan")
        val capture = SigningSteps.startedForResult(main)
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        // The camera writes its picture to the uri it was given, and reports success.
        val output = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        val picture = BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB).apply { (0 until 300).forEach { x -> setRGB(x, x, 0xffffff) } }
        app.contentResolver.openOutputStream(output)!!.use { ImageIO.write(picture, "jpg", it) }
        SigningSteps.answer(main, capture, Activity.RESULT_OK, null)
        Journeys.settle(3)

        val id = Docs.editorChoice(main).single()
        val stored = Journeys.app<app.data.dao.DocumentDao>().observeById(id).blockingGet()
        // The document is named after the picture.
        assertEquals(output.lastPathSegment!!.substringBeforeLast("."), stored.name)
        Docs.save(Docs.onlyMe(main))
        val uploaded = Docs.folders.systemFolder(account, "Documents").documents.single()
        assertEquals(stored.name, uploaded.data.documentName)
        assertTrue(String(uploaded.file, Charsets.ISO_8859_1).startsWith("%PDF"))
        Docs.pullToRefresh(main)
        assertEquals(listOf(stored.name), Docs.names(main))
    }

    @Test
    fun withoutACameraAppTheAppSaysSo() {
        Journeys.account()
        val main = Journeys.signIn("ada@example.com", "secret-1")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)

        Journeys.tap(main, R.id.fab_documents_add)
        Journeys.tapText(main, "Scan")
        Journeys.settle(1)
        assertEquals("No camera found", ShadowToast.getTextOfLatestToast())
        assertTrue(generateSequence { shadowOf(main).nextStartedActivityForResult }.none { it.intent.action == MediaStore.ACTION_IMAGE_CAPTURE })
    }
}
