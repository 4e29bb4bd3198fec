package app.document.sync

import android.app.Application
import app.editor.field.TestElements.field
import app.editor.field.TestElements.text
import app.editor.field.TestElements.textTool
import app.folders3.DocumentId
import app.folders3.DocumentRepository
import app.kiosk.KioskNameApi
import app.kiosk3.KioskSettingsRepository
import app.kiosk3.KioskSettingsRepository2
import app.session2.TestUsers
import com.meltadex.app.data.entity.DocumentLocal
import io.reactivex.Maybe
import io.reactivex.Single
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Kiosk signing: each signed copy is named after the template plus the chosen field's text, else the time. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DocumentNameResolverTest {
    private var setting: Maybe<String> = Maybe.empty()

    private inline fun <reified T> proxy(crossinline answer: (String, Array<Any?>?) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args -> answer(m.name, args) } as T

    private val resolver = DocumentNameResolver(
        proxy<DocumentRepository> { name, _ ->
            if (name == "findDocument") Single.just(DocumentLocal(id = "d", name = "Lease", isFileDownloaded = true, createdOffline = false, created = 0L))
            else throw UnsupportedOperationException(name)
        },
        KioskSettingsRepository2(
            TestUsers.repository,
            proxy<KioskNameApi> { name, _ -> if (name == "fetchKioskName") setting else throw UnsupportedOperationException(name) },
            TestUsers.unused<KioskSettingsRepository>(),
        ),
    )
    private val fields = listOf(field("f1", text(), name = "Signer"), field("f2", text(), name = "City"))
    private val tools = listOf(textTool("t0", null, "loose note"), textTool("t2", "f2", "Oslo"), textTool("t1", "f1", "Jane Roe"))
    private val stamp = Regex("Lease \\d\\d-\\d\\d-\\d\\d \\d\\d-\\d\\d-\\d\\d .+")

    private fun name(): String = resolver.observeDocumentName(DocumentId("d"), tools, fields).blockingGet()

    @Test
    fun namesByTheChosenFieldElseByTime() {
        setting = Maybe.just("Signer")
        assertEquals("Lease Jane Roe", name())
        setting = Maybe.just("Witness") // no field of that name: the time, not the unbound "loose note"
        assertTrue(name(), stamp.matches(name()))
        setting = Maybe.empty()
        assertTrue(name(), stamp.matches(name()))
        setting = Maybe.error(IllegalStateException("no table"))
        assertTrue(name(), stamp.matches(name()))
    }
}
