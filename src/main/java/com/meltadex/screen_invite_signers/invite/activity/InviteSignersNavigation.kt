/*
 * Adds a default help action to the invite screen's navigation. It shows one info dialog of three
 * tip pages, each with a title, text and icon, under a shared tips title, through DialogShower's
 * show on the given fragment manager.
 */
package com.meltadex.screen_invite_signers.invite.activity

import androidx.fragment.app.FragmentManager
import app.dialog3.DialogConfig
import app.dialog3.InfoDialogData
import app.dialog.DialogShower
import resources.DialogIcons
import app.di3.InviteStrings

interface InviteSignersNavigation : DialogShower {

    /**
     * The activity's help menu item calls this with its supportFragmentManager; the tips are
     * listed in the order written here.
     */
    fun showDeliveryTabs(fm: FragmentManager) {
        show(
            DialogConfig.InfoConfig(
                listOf(
                    InfoDialogData(
                        InviteStrings.firstTipTitle,
                        InviteStrings.firstTipText,
                        DialogIcons.firstTipIcon,
                    ),
                    InfoDialogData(
                        InviteStrings.secondTipTitle,
                        InviteStrings.secondTipText,
                        DialogIcons.secondTipIcon,
                    ),
                    InfoDialogData(
                        InviteStrings.thirdTipTitle,
                        InviteStrings.thirdTipText,
                        DialogIcons.thirdTipIcon,
                    ),
                ),
                InviteStrings.tipsTitle,
                null,
            ),
            fm,
        )
    }
}
