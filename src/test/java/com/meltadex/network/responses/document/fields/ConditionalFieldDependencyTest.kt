package com.meltadex.network.responses.document.fields

import android.app.Application
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.meltadex.app.network.response.json_attributes.UParentTypeAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Conditions of conditional fields as the server sends them in a document. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConditionalFieldDependencyTest {
    private fun parse(json: String) = ConditionalFieldDependency(JsonParser.parseString(json).asJsonObject)

    private fun ConditionalFieldDependency.show(): String =
        "$dependencyOperator(${listOfNotNull(fieldName, fieldValue).joinToString()}" +
            (subDependencies?.joinToString(prefix = "; ") { it.show() } ?: "") + ")"

    @Test
    fun parsesNestedConditionsAndRejectsMalformedOnes() {
        val nested = parse(
            """{"operator":"and","parent":[{"field_name":"a"},
               {"field_name":{"dependency":{"operator":"equals","parent":[{"field_name":"b","value":"2"}]}}},
               {"field_name":{"dependency":{"operator":"not","parent":[{"field_name":{"dependency":
                   {"operator":"is_true","parent":[{"field_name":"c"}]}}}]}}}]}""",
        )
        assertEquals("and(; isTrue(a), equals(b, 2), not(; isTrue(c)))", nested.show())
        assertEquals("none()", parse("""{"operator":"maybe","parent":[]}""").show())

        assertThrows(RuntimeException::class.java) { parse("""{"operator":"not","parent":[{"field_name":"a"},{"field_name":"b"}]}""") }
        assertThrows(RuntimeException::class.java) { parse("""{"operator":"equals","parent":[{"field_name":"a"}]}""") }
    }

    @Test
    fun writesNestedConditionsBackAsTheyWereRead() {
        val read = parse(
            """{"operator":"and","parent":[{"field_name":"a"},{"field_name":"b"},
               {"field_name":{"dependency":{"operator":"not","parent":[{"field_name":{"dependency":
                   {"operator":"is_true","parent":[{"field_name":"c"}]}}}]}}}]}""",
        )
        val gson = GsonBuilder().registerTypeAdapter(ConditionalFieldDependency::class.java, UParentTypeAdapter()).create()
        val written = gson.toJsonTree(read).asJsonObject
        assertEquals("and(; isTrue(a), isTrue(b), not(; isTrue(c)))", ConditionalFieldDependency(written).show())
    }
}
