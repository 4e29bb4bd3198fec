/*
 * Internal exception whose message embeds the user email passed in.
 */
package com.dratavo.signnownew.selvavan._v2.draft

internal class FieldInviteNotFoundException(userEmail: String) :
    Exception("Field invite id for $userEmail not found")
