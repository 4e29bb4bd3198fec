package com.meltadex.app.signing

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.route.MultiSignRoute
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.network.responses.document.Sign
import com.meltadex.screen_multisign.ui.MultiSignActivityV2
import com.meltadex.signature_wizard.drawing.SignatureWizardActivity
import com.meltadex.signature_wizard.typing.styles.StylesActivity
import com.meltadex.signature_wizard.typing.typing.SignatureTypingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.SignatureCalls
import server.StandIn
import signing.Destination

/**
 * Job 38: a signature drawn, and initials typed, in the signature screens the editor opens
 * (MultiSignRoute to the editor's destination): each is saved to the account on the stand-in, shows
 * in the list as the default, and is handed back to the editor for the field.
 */
@RunWith(AppRunner::class)
class SignatureJobTest {
    @After
    fun stopApp() = stopKoin()

    private val saved get() = StandIn.area<SignatureCalls>().saved

    private fun openSigns(sign: Sign): MultiSignActivityV2 {
        Journeys.account()
        val main = Journeys.signIn("ada@example.com", "secret-1")
        main.routeTo(MultiSignRoute(4510, sign, Destination.EDITOR))
        return Journeys.await<MultiSignActivityV2>()
    }

    /** Chooses the only sign in the list: the screen returns its id to the editor. */
    private fun choose(multi: MultiSignActivityV2): String? {
        val list = multi.requireViewById<RecyclerView>(R.id.multi_sign_list)
        assertTrue(list.getChildAt(0).requireViewById<View>(R.id.multisign_sign_default_icon).isShown)
        list.getChildAt(0).performClick()
        Journeys.settle(1)
        assertTrue(multi.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(multi).resultCode)
        return shadowOf(multi).resultIntent.getStringExtra("multi_sign_item_id_key_v2")
    }

    @Test
    fun aDrawnSignatureIsSavedToTheAccountAndGoesToTheField() {
        val multi = openSigns(Sign.Signature)
        Journeys.tap(multi, R.id.first_button)
        SigningSteps.tapText(SigningSteps.dialog(multi), "Draw a new signature")
        val started = SigningSteps.startedForResult(multi)
        val wizard = SigningSteps.open<SignatureWizardActivity>(started)
        SigningSteps.draw(wizard.requireViewById(R.id.drawerView))
        Journeys.tap(wizard, R.id.iconSecond)
        SigningSteps.returnResult(multi, started, wizard)

        val signature = saved.single()
        assertEquals("signatures", signature.kind)
        assertEquals("ada@example.com", signature.owner.email)
        assertTrue(signature.default && signature.data.isNotEmpty())
        assertEquals(signature.id, choose(multi))
    }

    @Test
    fun typedInitialsInAChosenStyleAreSaved() {
        val multi = openSigns(Sign.Initials)
        Journeys.tap(multi, R.id.first_button)
        SigningSteps.tapText(SigningSteps.dialog(multi), "Type new initials")
        val started = SigningSteps.startedForResult(multi)
        val typingScreen = Robolectric.buildActivity(SignatureTypingActivity::class.java, started.intent).setup()
        val typing = typingScreen.get()
        Journeys.settle(1)
        typing.requireViewById<EditText>(R.id.textField).setText("AL")
        // The style screen shows the initials in each style; the user picks the second.
        Journeys.tap(typing, R.id.titleView)
        val styles = Journeys.await<StylesActivity>()
        val rows = styles.requireViewById<RecyclerView>(R.id.listView)
        assertTrue(Journeys.texts(rows).all { it == "AL" })
        rows.getChildAt(1).performClick()
        Journeys.settle(1)
        typingScreen.pause().resume()
        Journeys.settle(1)
        Journeys.tap(typing, R.id.iconSecond)
        SigningSteps.returnResult(multi, started, typing)

        val initials = saved.single()
        assertEquals("initials", initials.kind)
        assertTrue(initials.default && initials.data.isNotEmpty())
        assertEquals(initials.id, choose(multi))
    }
}
