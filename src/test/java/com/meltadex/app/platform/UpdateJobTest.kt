package com.meltadex.app.platform

import android.content.Intent
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.meltadex.android.R
import com.meltadex.app.AppLaunch
import com.meltadex.app.AppRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import server.AuthCalls
import server.StandIn

/**
 * The server's platform versions (/v2/platforms/android) decide the update prompt that
 * every resumed screen checks: below the minimum it is a forced update that comes back until the
 * app is updated; below the recommended version the user may put it off.
 */
@RunWith(AppRunner::class)
class UpdateJobTest {
    @After
    fun stopApp() = stopKoin()

    private fun FragmentActivity.updateDialog() =
        supportFragmentManager.findFragmentByTag("tag_update_dialog") as DialogFragment?

    @Test
    fun forcedUpdateSendsToThePlayStoreAndComesBack() {
        StandIn.area<AuthCalls>().minVersionCode = 12602 // the app is 12601
        val run = AppLaunch.start()
        val screen = run.screen!!.get() as FragmentActivity
        Screens.settle()
        val dialog = screen.updateDialog()!!
        assertFalse(dialog.isCancelable)
        val root = dialog.requireView()
        assertNotNull(Screens.withText(root, screen.getString(R.string.update_required_title)))
        assertNull("a forced update can't be put off", Screens.withText(root, screen.getString(R.string.update_later)))

        Screens.withText(root, screen.getString(R.string.update_now))!!.performClick()
        Screens.settle()
        val store = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("com.android.vending", store.`package`)

        // Back from the store without updating: the prompt is there again.
        run.screen!!.pause().resume()
        Screens.settle()
        assertNotNull(screen.updateDialog())
    }

    @Test
    fun recommendedUpdateMayBePutOff() {
        StandIn.area<AuthCalls>().recommendedVersionCode = 12602
        val run = AppLaunch.start()
        val screen = run.screen!!.get() as FragmentActivity
        Screens.settle()
        val root = screen.updateDialog()!!.requireView()
        assertNotNull(Screens.withText(root, screen.getString(R.string.update_available_title)))

        Screens.withText(root, screen.getString(R.string.update_later))!!.performClick()
        Screens.settle()
        assertNull(shadowOf(screen).nextStartedActivity)
        run.screen!!.pause().resume()
        Screens.settle()
        assertNull("put off: not asked again", screen.updateDialog())
    }
}
