/*
 * Maps each account region to its lowercase region code string.
 */
package com.meltadex.app.screen_delete_account

fun AccountRegion.toRegionCode(): String = when(this) {
    AccountRegion.EU -> "eu"
    AccountRegion.USA -> "usa"
}
