/*
 * Closed set of two account regions, EU and USA, carrying no data.
 */
package com.meltadex.app.screen_delete_account

sealed class AccountRegion {
    data object EU : AccountRegion()
    data object USA : AccountRegion()
}
