/*
 * Predicate that is true only for secondary bottom actions; clearSecondaryActions passes it to
 * removeAll to strip every secondary action.
 */
package com.meltadex.app_core.ui.views

import com.meltadex.app_dialogs.view.BottomAction

internal object SecondaryActionFilter : (BottomAction) -> Boolean {
    override fun invoke(action: BottomAction): Boolean {
        return action is BottomAction.SecondaryAction
    }
}
