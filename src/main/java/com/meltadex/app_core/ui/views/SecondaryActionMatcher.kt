/*
 * Applies the same secondary-action test as SecondaryActionFilter; addSecondaryAction uses it to
 * remove the previous secondary action before adding the new one.
 */
package com.meltadex.app_core.ui.views

import com.meltadex.app_dialogs.view.BottomAction

internal object SecondaryActionMatcher : (BottomAction) -> Boolean {
    override fun invoke(action: BottomAction): Boolean {
        return action is BottomAction.SecondaryAction
    }
}
