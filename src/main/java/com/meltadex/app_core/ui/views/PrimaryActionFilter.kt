/*
 * Predicate that is true only for primary bottom actions; addPrimaryAction passes it to removeAll
 * to drop the old primary action.
 */
package com.meltadex.app_core.ui.views

import com.meltadex.app_dialogs.view.BottomAction

internal object PrimaryActionFilter : (BottomAction) -> Boolean {
    override fun invoke(action: BottomAction): Boolean {
        return action is BottomAction.PrimaryAction
    }
}
