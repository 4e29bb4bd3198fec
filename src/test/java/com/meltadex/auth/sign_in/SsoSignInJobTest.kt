package com.meltadex.auth.sign_in

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.route2.OpenBrowserRoute
import app.token.TokenProvider
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.Journeys.app
import com.meltadex.app.Journeys.auth
import com.meltadex.app.Links
import com.meltadex.app.screen_main.mvvm.MainActivityMVVM
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.PlatformCalls
import server.StandIn
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * Single sign-on. The sign-in form's SSO link asks for the work e-mail and opens the
 * browser at the SSO page that ServerUrls builds; the browser (the host) signs in at the company
 * and is sent to the app's `sso_login` link with the stand-in's tokens; the app signs in with them.
 */
@RunWith(AppRunner::class)
class SsoSignInJobTest {
    @After
    fun stopApp() = stopKoin()

    private fun editText(view: View): EditText? = when (view) {
        is EditText -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { editText(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun ssoOpensTheCompanysPageAndItsLinkSignsIn() {
        val account = Journeys.account("ada@acme.example", "secret-1")
        auth.ssoDomains["ada"] = account
        Links.installBrowser()
        val signIn = Journeys.openSignIn()

        Journeys.tap(signIn, R.id.text_caption)
        editText(ShadowDialog.getLatestDialog().window!!.decorView)!!.setText("ada@acme.example")
        Journeys.tapInDialog(signIn.getString(R.string.sso_dialog_button))

        val browser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(Links.browser.packageName, browser.`package`)
        assertEquals("https://sso.service.example/index.php?domain=ada", browser.dataString)

        val link = auth.ssoRedirect(browser.dataString!!)
        Links.open(link)
        Journeys.await<MainActivityMVVM>()

        // The session is the token of the link, the account's.
        val token = app<TokenProvider>().accessToken!!
        assertTrue(link.contains("access_token=$token"))
        assertSame(account, auth.accessTokens.getValue(token).account)
        // An SSO session sends no attribution data (AppsFlyerDataSender).
        assertTrue(StandIn.area<PlatformCalls>().attributions.isEmpty())
    }

    @Test
    fun theBrowserRouteToTheSsoPageKeepsItsLinkWhenSerialized() {
        // Routes are Serializable (NavigationRoute), so they can travel in an intent or a saved state.
        val route = OpenBrowserRoute(Uri.parse("https://sso.service.example/index.php?domain=ada"))
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).use { out -> out.writeObject(route) } }.toByteArray()
        val read = ObjectInputStream(bytes.inputStream()).readObject() as OpenBrowserRoute
        assertEquals(route.uri, read.uri)
    }
}
