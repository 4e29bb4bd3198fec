/*
 * Names the three kinds of sign a field can hold and converts each to and from its server string
 * and its stored integer code, each pair of mappings being exact inverses.
 */
package com.meltadex.network.responses.document

enum class Sign {
    Initials, Signature, Stamp;

    /**
     * Both parsers throw IllegalArgumentException on an unknown value, and Initials travels as
     * "initial".
     */
    companion object {
        // for Api
        fun fromServer(value: String): Sign = when (value) {
            "signature" -> Signature
            "initial" -> Initials
            "stamp" -> Stamp
            else -> throw IllegalArgumentException("Unhandled sign server type : $value")
        }

        // for sql
        fun fromSql(value: Int): Sign = when (value) {
            SIGN_SIGNATURE -> Signature
            SIGN_INITIALS -> Initials
            SIGN_STAMP -> Stamp
            else -> throw IllegalArgumentException("Unhandled sign sql type : $value")
        }
    }

    fun toServer(): String = when (this) {
        Signature -> "signature"
        Initials -> "initial"
        Stamp -> "stamp"
    }

    fun toSql(): Int = when (this) {
        Signature -> SIGN_SIGNATURE
        Initials -> SIGN_INITIALS
        Stamp -> SIGN_STAMP
    }
}
