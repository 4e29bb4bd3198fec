/*
 * Defines the integer codes Sign uses in SQL and checks whether a sign's filling modes cover what
 * that sign needs.
 */
@file:JvmName("SignKt")

package com.meltadex.network.responses.document

import com.meltadex.network.responses.document.fields.SignFillingMode

// for sql
const val SIGN_SIGNATURE = 0
const val SIGN_INITIALS = 1
const val SIGN_STAMP = 2

/**
 * Signature passes when the list is as long as all modes, Initials needs typing and drawing, and
 * Stamp always passes.
 */
fun isAllFillingModeAvailable(sign: Sign, modes: List<SignFillingMode>): Boolean = when (sign) {
    Sign.Signature -> modes.size == SignFillingMode.values().size
    Sign.Initials ->
        modes.contains(SignFillingMode.TYPING) && modes.contains(SignFillingMode.DRAWING)
    else -> true
}
