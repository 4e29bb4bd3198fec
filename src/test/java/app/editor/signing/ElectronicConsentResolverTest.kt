package app.editor.signing

import android.app.Application
import app.consent.ConsentPreferences
import app.editor.signing.ElectronicConsentResolver.ConsentState
import app.folders3.DocumentRepository
import app.session2.TestUsers
import com.meltadex.app.data.entity.DocumentLocal
import com.meltadex.app.data.entity.ElectronicConsentInfo
import io.reactivex.Single
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Before signing, a document that asks for electronic consent shows its text until the user agrees. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ElectronicConsentResolverTest {
    private val docs = mutableMapOf<String, DocumentLocal>()
    private val repository = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DocumentRepository::class.java)) { _, m, args ->
        if (m.name == "findById") Single.just(docs.getValue(args[0] as String)) else throw UnsupportedOperationException(m.name)
    } as DocumentRepository
    private val resolver = ElectronicConsentResolver(repository, ConsentPreferences(RuntimeEnvironment.getApplication(), TestUsers.repository))

    private fun doc(id: String, support: Boolean, text: String?) {
        docs[id] = DocumentLocal(id = id, name = id, isFileDownloaded = true, createdOffline = false, created = 0L,
            hasElectronicConsentSupport = support, ownerEmail = "owner@mail.test",
            electronicConsentInfo = text?.let { ElectronicConsentInfo(electronicConsentText = it) })
    }

    @Test
    fun asksUntilTheUserConsents() {
        doc("d1", support = true, text = "I agree")
        doc("d2", support = false, text = "I agree")
        doc("d3", support = true, text = null)

        assertEquals(ConsentState.Required("I agree ", "owner@mail.test"), resolver.loadConsentState("d1").blockingGet())
        assertTrue(resolver.loadConsentState("d2").blockingGet() is ConsentState.NoConsent)
        assertTrue(resolver.loadConsentState("d3").blockingGet() is ConsentState.NoConsent)

        resolver.saveConsent("d1", true).blockingAwait()
        assertTrue(resolver.loadConsentState("d1").blockingGet() is ConsentState.NoConsent)
    }
}
