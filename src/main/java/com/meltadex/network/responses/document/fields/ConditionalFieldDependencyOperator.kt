/*
 * Maps each dependency operator to and from the string used for it in the server's JSON.
 */
package com.meltadex.network.responses.document.fields

enum class ConditionalFieldDependencyOperator {
    none,
    isTrue,
    not,
    and,
    or,
    equals;

    /**
     * none has no server string and throws here; fromString never returns none, giving null for it
     * and for any unknown text.
     */
    val serverValue: String get() = when (this) {
        isTrue -> "is_true"
        not -> "not"
        and -> "and"
        or -> "or"
        equals -> "equals"
        else -> throw IllegalArgumentException("Unknown operator")
    }

    companion object {
        fun fromString(value: String?): ConditionalFieldDependencyOperator? = when (value) {
            "is_true" -> isTrue
            "not" -> not
            "and" -> and
            "or" -> or
            "equals" -> equals
            else -> null
        }
    }
}
