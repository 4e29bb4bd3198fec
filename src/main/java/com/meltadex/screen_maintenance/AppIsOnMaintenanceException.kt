/*
 * Declares an exception with no message, visible only inside this module.
 */
package com.meltadex.screen_maintenance

internal class AppIsOnMaintenanceException : Exception()
