/*
 * Default day counts used as SignerBody's reminder and expiration defaults.
 */
@file:JvmName("InviteSignersBodyV2Kt")

package com.meltadex.network.body.invites.v2

const val DEFAULT_EXPIRE_DAYS_VALUE = 30
const val DEFAULT_REMINDER_DAYS_VALUE = 0
const val DEFAULT_MAX_REMINDER_DAYS_VALUE = 29
