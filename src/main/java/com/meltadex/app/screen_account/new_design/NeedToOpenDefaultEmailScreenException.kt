/*
 * Declares a marker exception that carries no message or data.
 */
package com.meltadex.app.screen_account.new_design

class NeedToOpenDefaultEmailScreenException : Exception()
