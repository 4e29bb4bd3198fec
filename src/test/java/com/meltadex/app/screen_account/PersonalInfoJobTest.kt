package com.meltadex.app.screen_account

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.account.AccountSteps
import com.meltadex.app.screen_account.change_personal_info.ChangePersonalInfoActivityMVVM
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.AccountCalls
import server.StandIn
import java.io.File

/**
 * The personal info screen from the Account page: a new name typed in and an image picked
 * from the gallery (the device's gallery and the crop screen answer as hosts) reach the stand-in
 * and show.
 */
@RunWith(AppRunner::class)
class PersonalInfoJobTest {
    @After
    fun stopApp() = stopKoin()

    /** An image in the device's storage, as the gallery would hand it over. */
    private fun galleryImage(): Uri {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "portrait.png")
        val bitmap = Bitmap.createBitmap(64, 96, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF3366CC.toInt()) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    @Test
    fun aNewNameAndAPickedImageReachTheServerAndShow() {
        val ann = Journeys.account("ann@example.com", "secret-1")
        ann.firstName = "Ann"
        val main = Journeys.signIn(ann.email, "secret-1")
        AccountSteps.openDrawerItem(main, "Account")
        main.requireViewById<View>(R.id.personal_data_block).performClick()
        val info = Journeys.await<ChangePersonalInfoActivityMVVM>()
        Journeys.settle(2)
        assertEquals("Ann", info.requireViewById<EditText>(R.id.et_first_name).text.toString())

        info.requireViewById<EditText>(R.id.et_first_name).setText("Anna")
        info.requireViewById<EditText>(R.id.et_last_name).setText("Lee")
        // The photo: no avatar yet, so the sheet offers its sources; the gallery hands back an image.
        AccountSteps.startedIntents()
        Journeys.tap(info, R.id.iv_personal_photo)
        AccountSteps.tapInDialog(info.supportFragmentManager, info.getString(R.string.action_load_from_gallery))
        val gallery = AccountSteps.startedIntents().single()
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.action)
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(galleryImage()))
        // The crop screen answers with the image's uri as the crop output.
        Journeys.settle(2)
        val crop = AccountSteps.startedIntents().single()
        assertEquals("com.yalantis.ucrop.UCropActivity", crop.component!!.className)
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK,
            Intent().putExtra("com.yalantis.ucrop.OutputUri", crop.getParcelableExtra<Uri>("com.yalantis.ucrop.OutputUri")))
        Journeys.settle(2)
        assertFalse(info.requireViewById<View>(R.id.iv_avatar_foreground).isShown)
        assertNotNull(info.requireViewById<ImageView>(R.id.iv_personal_photo).drawable)

        Journeys.tap(info, R.id.first_button)
        Journeys.settle(5) { info.isFinishing }
        assertTrue(info.isFinishing)
        assertEquals("Anna" to "Lee", ann.firstName to ann.lastName)
        val avatar = StandIn.area<AccountCalls>().avatars.getValue(ann.id)
        assertNotNull(android.graphics.BitmapFactory.decodeByteArray(avatar, 0, avatar.size))

        // Back on the Account page, the new name shows.
        AccountSteps.returnResult(main, info)
        assertEquals("Anna Lee", main.requireViewById<TextView>(R.id.tv_user_name).text.toString())
    }
}
