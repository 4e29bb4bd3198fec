package com.meltadex.app.documents

import android.accounts.Account
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.google.android.gms.common.api.Status
import com.meltadex.android.R
import com.meltadex.app.AppRunner
import com.meltadex.app.Journeys
import com.meltadex.app.invite.Invites
import com.meltadex.app.signing.SigningSteps
import com.meltadex.app.screen_main.mvvm.MainActivityMVVM
import com.meltadex.app_clouds.SnCloudActivity
import com.meltadex.app_clouds.SnCloudSearchActivity
import com.google.android.material.textfield.TextInputLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity
import com.microsoft.identity.common.java.net.MicrosoftLogin
import server.AuthCalls
import server.BillingCalls
import server.StandIn
import java.io.File
import java.nio.file.Files

/**
 * The clouds, through Box (its SDK's stand-in keeps the user's Box in a folder of this
 * machine). The upload sheet's Clouds, Box lists the Box's files, and a tapped PDF becomes a new
 * document of the app, which Only me, Done, Save uploads; the list's item sheet, Export to cloud, Box, Save here
 * puts the document's PDF in the Box; a Box sign-in that fails closes the Box screen with the
 * app's message. Dropbox (the served SDK, its network a folder of this machine) imports and exports a PDF the same way.
 * The Box folder's Search finds a file by its name, and the found file is imported. Google Drive (Google's sign-in answered as the host does,
 * the served Drive client, its servers a folder of this machine) imports and exports a PDF as well; a Google sign-in that fails
 * closes the Drive screen with the app's message. OneDrive (Microsoft's sign-in through the served MSAL, its sign-in page answered
 * as the host does; the served Graph SDK, its servers a folder of this machine) imports and exports a PDF, also one in a subfolder; a Microsoft sign-in
 * that the user cancels closes the OneDrive screen with the app's message; one that Microsoft's page refuses closes it with Microsoft's message.
 */
@RunWith(AppRunner::class)
class CloudsJobTest {
    @After
    fun stopApp() = stopKoin()

    /** The user's [cloud] (box, dropbox, drive, onedrive): a folder of this machine holding [files]. */
    private fun cloud(cloud: String, vararg files: Pair<String, ByteArray>): File =
        Files.createTempDirectory(cloud).toFile().also { folder ->
            System.setProperty("meltadex.cloud.$cloud", folder.path)
            files.forEach { (name, bytes) -> File(folder, name).writeBytes(bytes) }
        }

    /** A paying user (the clouds are a paid feature; the stand-in gives no plan unless asked) signs in; Documents' add, Clouds, [cloud]. */
    private fun chooseCloud(cloud: String): Triple<AuthCalls.Account, MainActivityMVVM, ShadowActivity.IntentForResult> {
        val account = Journeys.account()
        StandIn.area<BillingCalls>().givePlan(account)
        Docs.online()
        val main = Journeys.signIn("ada@example.com", "secret-1")
        Journeys.tap(main, R.id.fab_documents_add)
        Journeys.tapText(main, "Clouds")
        SigningSteps.tapText(SigningSteps.dialog(main), cloud)
        return Triple(account, main, SigningSteps.startedForResult(main))
    }

    /** The cloud screen lists Offer.pdf; tapped (and the cloud's sign-in step [signIn] taken), the screen closes and hands the file back to [main]. */
    private fun pickOffer(main: MainActivityMVVM, started: ShadowActivity.IntentForResult, cloud: SnCloudActivity, signIn: () -> Unit = {}) {
        Journeys.settle(5) { "Offer.pdf" in Journeys.texts(cloud.window.decorView) }
        Journeys.tapText(cloud, "Offer.pdf")
        signIn()
        Journeys.settle(5) { cloud.isFinishing }
        SigningSteps.returnResult(main, started, cloud)
    }

    /** Only me, Done, Save, Save: the picked file is the account's new document "Offer" on the stand-in. */
    private fun assertOfferUploaded(main: MainActivityMVVM, account: AuthCalls.Account, offer: ByteArray) {
        Docs.save(Docs.onlyMe(main))
        val documents = Docs.folders.systemFolder(account, "Documents").documents
        assertTrue(StandIn.calls.toString(), Journeys.settle(20) { documents.isNotEmpty() })
        val uploaded = documents.single()
        assertEquals("Offer", uploaded.data.documentName)
        assertTrue(uploaded.file.contentEquals(offer))
    }

    @Test
    fun aPdfPickedInBoxBecomesADocument() {
        val offer = Docs.pdf(2)
        cloud("box", "Offer.pdf" to offer)
        val (account, main, started) = chooseCloud("Box")
        pickOffer(main, started, SigningSteps.open<SnCloudActivity>(started))

        // As an uploaded file: the new document is the app's, named after the file, and the app asks who signs it.
        val id = Docs.editorChoice(main).single()
        val stored = Journeys.app<app.data.dao.DocumentDao>().observeByIds(listOf(id)).blockingGet().single()
        assertEquals("Offer", stored.name)

        // The Box file goes to the server, and the list shows it.
        assertOfferUploaded(main, account, offer)
        Docs.pullToRefresh(main)
        assertEquals(listOf("Offer"), Docs.names(main))
    }

    @Test
    fun aSearchInBoxFindsTheFileAndItIsImported() {
        val offer = Docs.pdf(2)
        cloud("box", "Offer.pdf" to offer, "Lease.pdf" to Docs.pdf(1))
        val (account, main, started) = chooseCloud("Box")
        val cloud = SigningSteps.open<SnCloudActivity>(started)
        Journeys.settle(5) { "Lease.pdf" in Journeys.texts(cloud.window.decorView) }

        // The Box folder's Search: the search screen loads the folder's files (a load clears what was typed), then finds by name.
        Journeys.tapText(cloud, "Search")
        val searchStarted = SigningSteps.startedForResult(cloud)
        val search = SigningSteps.open<SnCloudSearchActivity>(searchStarted)
        val query = search.requireViewById<TextInputLayout>(R.id.et_search).editText!!
        fun shown() = Journeys.texts(search.window.decorView)
        assertTrue(Journeys.settle(10) { "Offer.pdf" in shown() || run { query.setText("offer.pdf"); false } })
        assertFalse(shown().toString(), "Lease.pdf" in shown())

        // The found file is picked: both cloud screens close and it becomes the user's document.
        Journeys.tapText(search, "Offer.pdf")
        Journeys.settle(5) { search.isFinishing }
        SigningSteps.returnResult(cloud, searchStarted, search)
        Journeys.settle(5) { cloud.isFinishing }
        SigningSteps.returnResult(main, started, cloud)
        Docs.editorChoice(main).single()
        assertOfferUploaded(main, account, offer)
    }

    @Test
    fun aSearchInBoxFindsAFileByPartOfItsName() {
        cloud("box", "Offer.pdf" to Docs.pdf(2), "Lease.pdf" to Docs.pdf(1))
        val (_, _, started) = chooseCloud("Box")
        val cloud = SigningSteps.open<SnCloudActivity>(started)
        Journeys.settle(5) { "Lease.pdf" in Journeys.texts(cloud.window.decorView) }

        // "offe" is inside the name, not at its end: the file is listed, and no nothing-found view beside it.
        Journeys.tapText(cloud, "Search")
        val search = SigningSteps.open<SnCloudSearchActivity>(SigningSteps.startedForResult(cloud))
        val query = search.requireViewById<TextInputLayout>(R.id.et_search).editText!!
        fun shown() = Journeys.texts(search.window.decorView)
        assertTrue(shown().toString(), Journeys.settle(10) { "Offer.pdf" in shown() || run { query.setText("offe"); false } })
        assertFalse(shown().toString(), "Lease.pdf" in shown())
        assertFalse(search.requireViewById<View>(R.id.vic_nothing_found).isShown)
    }

    @Test
    fun aPdfPickedInDropboxBecomesADocument() {
        val offer = Docs.pdf(2)
        cloud("dropbox", "Offer.pdf" to offer)
        val (account, main, started) = chooseCloud("Dropbox")
        // The Dropbox screen starts Dropbox's sign-in; the user signs in there and comes back to it.
        val screen = Robolectric.buildActivity(SnCloudActivity::class.java, started.intent).setup()
        Journeys.settle(2)
        screen.pause().resume()
        pickOffer(main, started, screen.get())

        Docs.editorChoice(main).single()
        assertOfferUploaded(main, account, offer)
    }

    @Test
    fun aPdfPickedInGoogleDriveBecomesADocument() {
        val offer = Docs.pdf(2)
        cloud("drive", "Offer.pdf" to offer)
        val (account, main, started) = chooseCloud("Google Drive")
        val screen = SigningSteps.open<SnCloudActivity>(started)
        googleSignIn(screen)
        pickOffer(main, started, screen)

        Docs.editorChoice(main).single()
        assertOfferUploaded(main, account, offer)
    }

    /** The Drive screen starts Google's sign-in; Google hands back the account the user chose, or [failed] (no account, a failure status). */
    private fun googleSignIn(screen: SnCloudActivity, failed: Boolean = false) {
        val signIn = generateSequence { SigningSteps.startedForResult(screen) }.first { it.intent.component?.className == SignInHubActivity::class.java.name }
        SigningSteps.answer(screen, signIn, Activity.RESULT_OK, if (failed)
            Intent().putExtra("googleSignInStatus", Status(GoogleSignInStatusCodes.SIGN_IN_FAILED))
        else Intent().putExtra("googleSignInAccount", GoogleSignInAccount.fromAccount(Account("ada@example.com", "com.google"))))
    }

    /**
     * The OneDrive screen starts Microsoft's sign-in (MSAL's sign-in screen, a web view on Microsoft's page); the user signs in
     * there, and the page sends the web view on to the app's redirect, as Microsoft's sign-in page does; or the user [cancel]s
     * (Back). This host has no Android key store, so MSAL keeps no account and each OneDrive request asks for the sign-in again.
     */
    private fun microsoftSignIn(cancel: Boolean = false) {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var started: Intent? = null
        Journeys.settle(10) {
            started = generateSequence { app.nextStartedActivity }.firstOrNull { it.component?.className?.endsWith(".AuthorizationActivity") == true }
            started != null
        }
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(started!!.component!!.className) as Class<Activity>, started).setup().get()
        fun webView(view: View): WebView? = view as? WebView ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { webView(group.getChildAt(it)) } }
        val page = requireNotNull(webView(screen.window.decorView))
        Journeys.settle(5) { shadowOf(page).lastLoadedUrl != null }
        if (cancel) (screen as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        else shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, MicrosoftLogin.authorize(shadowOf(page).lastLoadedUrl))
        Journeys.settle(2)
    }

    @Test
    fun aPdfPickedInOneDriveBecomesADocument() {
        val offer = Docs.pdf(2)
        cloud("onedrive", "Offer.pdf" to offer)
        val (account, main, started) = chooseCloud("OneDrive")
        val screen = SigningSteps.open<SnCloudActivity>(started)
        microsoftSignIn()
        pickOffer(main, started, screen) { microsoftSignIn() }

        Docs.editorChoice(main).single()
        assertOfferUploaded(main, account, offer)
    }

    @Test
    fun aPdfInAOneDriveSubfolderIsPickedThroughTheFolder() {
        val offer = Docs.pdf(2)
        val contracts = File(cloud("onedrive"), "Contracts").apply { mkdir() }
        File(contracts, "Offer.pdf").writeBytes(offer)
        val (account, main, started) = chooseCloud("OneDrive")
        val screen = SigningSteps.open<SnCloudActivity>(started)
        microsoftSignIn()
        // The top folder lists the subfolder; tapped, it opens and lists its own files.
        Journeys.settle(5) { "Contracts" in Journeys.texts(screen.window.decorView) }
        Journeys.tapText(screen, "Contracts")
        microsoftSignIn()
        pickOffer(main, started, screen) { microsoftSignIn() }

        Docs.editorChoice(main).single()
        assertOfferUploaded(main, account, offer)
    }

    @Test
    fun aDocumentExportedFromItsItemSheetIsInOneDrive() {
        val onedrive = cloud("onedrive")
        val lease = Docs.pdf(2)
        exportLease("OneDrive", lease, { microsoftSignIn() }) { microsoftSignIn() }

        assertTrue(File(onedrive, "Lease.pdf").readBytes().contentEquals(lease))
    }

    @Test
    fun aCancelledMicrosoftSignInClosesTheOneDriveScreenWithTheAppsMessage() {
        cloud("onedrive")
        val (_, _, started) = chooseCloud("OneDrive")
        val screen = SigningSteps.open<SnCloudActivity>(started)
        microsoftSignIn(cancel = true)
        Journeys.settle(5) { screen.isFinishing }

        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
        assertEquals("Sign in was canceled", Journeys.toast())
    }

    @Test
    fun aOneDriveFolderThatLoadsWhileMicrosoftsSignInCoversTheScreenShowsNoError() {
        cloud("onedrive", "Offer.pdf" to Docs.pdf(2))
        val (_, _, started) = chooseCloud("OneDrive")
        // Microsoft's sign-in covers the OneDrive screen, which the system stops; the folder loads meanwhile.
        val screen = Robolectric.buildActivity(SnCloudActivity::class.java, started.intent).setup().pause().stop()
        microsoftSignIn()
        Journeys.settle(3)
        screen.restart().resume()

        assertFalse(screen.get().isFinishing)
        assertEquals(null, Journeys.toast())
    }

    @Test
    fun aRefusedMicrosoftSignInClosesTheOneDriveScreenWithMicrosoftsMessage() {
        // No OneDrive for this account: Microsoft's page refuses the sign-in (access_denied).
        System.setProperty("meltadex.cloud.onedrive", File(Files.createTempDirectory("onedrive").toFile(), "none").path)
        val (_, _, started) = chooseCloud("OneDrive")
        val screen = SigningSteps.open<SnCloudActivity>(started)
        microsoftSignIn()
        Journeys.settle(5) { screen.isFinishing }

        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
        assertEquals("No OneDrive for this account", Journeys.toast())
    }

    /**
     * "Lease" on the stand-in, the list's item sheet: Export to cloud, [cloud]; the app fetches the
     * document's PDF and opens the cloud on it: Save here in the cloud's top folder.
     */
    private fun exportLease(cloud: String, lease: ByteArray, signInAgain: () -> Unit = {}, signIn: (ActivityController<SnCloudActivity>) -> Unit = {}) {
        Docs.folders.addDocument(Journeys.account(), "Lease", lease)
        Docs.online()
        val main = Journeys.signIn("ada@example.com", "secret-1")
        Journeys.settle(10) { Docs.listed(main, "Lease") }
        Invites.sheetAction(main, Invites.openItemSheet(main, "Lease"), "Export to cloud")
        SigningSteps.tapText(SigningSteps.dialog(main), cloud)
        val started = SigningSteps.startedForResult(main)
        val screen = Robolectric.buildActivity(SnCloudActivity::class.java, started.intent).setup()
        signIn(screen)
        SigningSteps.saveHere(main, started, screen.get(), signInAgain)
    }

    @Test
    fun aDocumentExportedFromItsItemSheetIsInDropbox() {
        val dropbox = cloud("dropbox")
        val lease = Docs.pdf(2)
        // Dropbox's own sign-in is started; the user signs in there and comes back to the cloud screen.
        exportLease("Dropbox", lease) { Journeys.settle(2); it.pause().resume() }

        assertTrue(File(dropbox, "Lease.pdf").readBytes().contentEquals(lease))
    }

    @Test
    fun aDocumentExportedFromItsItemSheetIsInGoogleDrive() {
        val drive = cloud("drive")
        val lease = Docs.pdf(2)
        exportLease("Google Drive", lease) { googleSignIn(it.get()) }

        assertTrue(File(drive, "Lease.pdf").readBytes().contentEquals(lease))
    }

    @Test
    fun aDocumentExportedFromItsItemSheetIsInBox() {
        val box = cloud("box")
        val lease = Docs.pdf(2)
        exportLease("Box", lease)

        assertTrue(File(box, "Lease.pdf").readBytes().contentEquals(lease))
    }

    @Test
    fun aFailedBoxSignInClosesTheBoxScreenWithTheAppsMessage() {
        // No Box on this machine: the Box sign-in fails.
        System.setProperty("meltadex.cloud.box", File(Files.createTempDirectory("box").toFile(), "none").path)
        val (_, _, started) = chooseCloud("Box")
        val cloud = SigningSteps.open<SnCloudActivity>(started)
        Journeys.settle(5) { cloud.isFinishing }

        assertTrue(cloud.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cloud).resultCode)
        assertEquals("Login into cloud was failed", Journeys.toast())
    }

    @Test
    fun aFailedGoogleSignInClosesTheDriveScreenWithTheAppsMessage() {
        cloud("drive")
        val (_, _, started) = chooseCloud("Google Drive")
        val screen = SigningSteps.open<SnCloudActivity>(started)
        googleSignIn(screen, failed = true)
        Journeys.settle(5) { screen.isFinishing }

        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
        assertEquals("Login into cloud was failed", Journeys.toast())
    }
}
