package app.navigation

import java.io.Serializable

sealed interface Text2 : Serializable {
    /**
     * Stores resource ids and arguments rather than strings, so it can be serialized and resolved
     * later against a Context.
     */
    class StringRes(val resId: Int) : Text2
    class PluralRes(val pluralResId: Int, val quantity: Int, val args: List<Any> = listOf()) : Text2
    class FormatRes(val resId: Int, vararg val args: Any) : Text2
    class Literal(val value: String) : Text2

    class Concat(val parts: List<Text2>) : Text2
    companion object {
        /**
         * Returns a new instance each call, so no shared object is implied.
         */
        fun empty(): Text2 = Literal("")

        /** A string resource, as [StringRes]. */
        fun Resource(resId: Int): Text2 = StringRes(resId)

        /** A string resource formatted with [args], as [FormatRes]. */
        fun Formatted(resId: Int, vararg args: Any): Text2 = FormatRes(resId, *args)

        /** A plain, already resolved text, as [Literal]. */
        fun Plain(value: String): Text2 = Literal(value)

        /** A preset label given by its string resource, as [StringRes]. */
        fun Preset(resId: Int): Text2 = StringRes(resId)

        /** A string resource, as [StringRes]. */
        fun fromStringRes(resId: Int): Text2 = StringRes(resId)
    }
}
