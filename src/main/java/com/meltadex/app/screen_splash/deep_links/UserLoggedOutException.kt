/*
 * Defines a plain exception type with no message or cause.
 */
package com.meltadex.app.screen_splash.deep_links

class UserLoggedOutException: Exception()
