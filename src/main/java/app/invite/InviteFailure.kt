/*
 * Error wrapper whose text is a format resource filled with arg.
 */
package app.invite

import app.di3.InviteStrings
import app.errors2.ErrorWrapper
import app.navigation.Text2

class InviteFailure(arg: String) :
    ErrorWrapper(Text2.FormatRes(InviteStrings.inviteFailureFormat, arg))
