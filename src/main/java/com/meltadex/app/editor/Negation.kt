package com.meltadex.app.editor

/**
 * Negates a Boolean value.
 */
internal object Negation : (Boolean) -> Boolean {
    override fun invoke(p1: Boolean): Boolean {
        // Used as a mapping step to flip a Boolean stream.
        return !p1
    }
}
