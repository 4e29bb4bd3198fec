package com.dratavo.signnownew.screen_account.new_design

/**
 * This exception can be thrown only in case when there is [FeatureFlags.defaultEmailScreen]
 * flag is enabled.
 */
internal class NeedToOpenDefaultEmailScreenException : Exception()
