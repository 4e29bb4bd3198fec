/*
 * Error type that marks a user who has been logged out.
 */
package com.dratavo.signnownew.screen_splash.deep_links

class UserLoggedOutException : Exception()
