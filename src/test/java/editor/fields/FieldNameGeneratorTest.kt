package editor.fields

import android.app.Application
import app.document.draft.FieldKind
import app.editor.field.TestElements.dropdown
import app.editor.field.TestElements.field
import app.editor.field.TestElements.text
import app.instrument.InstrumentSource
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Names of new fields in the editor: next free number of the kind; a name may not be taken twice. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FieldNameGeneratorTest {
    private val fields = listOf(
        field("1", text(), name = "Text_3"),
        field("2", text(), name = "Text_12a"),
        field("3", text(), name = "Date_40"),
        field("4", dropdown("a"), name = "Choice"),
    )
    private val source = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(InstrumentSource::class.java)) { _, method, _ ->
        if (method.name.startsWith("getFields")) fields else throw UnsupportedOperationException(method.name)
    } as InstrumentSource
    private val generator = FieldNameGenerator(source)

    @Test
    fun nextNameFollowsTheHighestNumberOfItsKind() {
        assertEquals("Text_13", generator.nextName(FieldKind.TEXT))
        assertEquals("Dropdown_1", generator.nextName(FieldKind.DROPDOWN))
        assertEquals("Checkbox_1", generator.nextName(FieldKind.CHECKMARK))
    }

    @Test
    fun aNameIsFreeForItsOwnFieldOnly() {
        assertTrue(generator.isNameUnused("Text_3", "1"))
        assertFalse(generator.isNameUnused("Text_3", "2"))
        assertTrue(generator.isNameUnused("Text_4", "2"))
    }
}
