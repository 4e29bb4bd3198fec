/*
 * Lists the two ways an invite can be sent, each giving a picker action its string-resource title
 * and drawable icon through ActionDescriptor.
 */
package app.invite4

import androidx.annotation.DrawableRes
import app.picker.ActionDescriptor
import designsystem.DesignDrawables
import inviteres.FolderState
import app.di3.InviteStrings
import app.navigation.Text2

enum class InviteMethod(
  override val title: Text2,
  @DrawableRes override val icon: Int
) : ActionDescriptor {
  EMAIL_INVITE(Text2.StringRes(InviteStrings.emailInvite), DesignDrawables.emailIcon),
  SMS_INVITE(Text2.StringRes(InviteStrings.smsInvite), FolderState.smsIcon)
}
