package com.meltadex.app.editor

import document.actions.ActionItem

/**
 * Matches an [ActionItem] by its code and title.
 */
internal class ActionItemMatcher(
    private val code: Int,
    private val title: String
) : (ActionItem) -> Boolean {
    override fun invoke(p1: ActionItem): Boolean {
        // Both must match: an item with the same code but another title is rejected.
        return (p1.code == code && p1.title == title)
    }
}
