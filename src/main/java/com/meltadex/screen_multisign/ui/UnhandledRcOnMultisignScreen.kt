/*
 * Builds its message from rc, e.g. rc 3 gives "Unhandled rc: 3 on multisign screen".
 */
package com.meltadex.screen_multisign.ui

class UnhandledRcOnMultisignScreen(rc: Int) : Exception("Unhandled rc: $rc on multisign screen")
