package com.meltadex.auth

import android.os.Looper
import android.view.View
import com.meltadex.android.R
import com.meltadex.auth.sign_in.SignInActivity
import com.meltadex.auth.sign_up.SignUpActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The welcome screen's buttons route through the app's router: the primary one to sign-in, the
 * secondary one to sign-up, and each of those screens opens.
 */
@RunWith(RobolectricTestRunner::class)
class WelcomeActivityTest {
    // Each test's Application starts Koin again.
    @After
    fun stopApp() = stopKoin()

    @Test
    fun buttonsOpenSignInAndSignUp() {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        for ((button, screen) in listOf(R.id.button_primary to SignInActivity::class.java, R.id.button_secondary to SignUpActivity::class.java)) {
            welcome.findViewById<View>(button)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val started = shadowOf(welcome).nextStartedActivity
            assertEquals(screen.name, started?.component?.className)
            val opened = Robolectric.buildActivity(screen, started).setup().get()
            assertTrue(opened.window.decorView.isShown)
        }
    }
}
