/*
 * Defaults that Invite falls back to for expiration days and signing order.
 */
package com.meltadex.network.body.invites

internal const val DEFAULT_EXPIRATION_DAYS = 60

internal const val DEFAULT_SIGNING_ORDER = 1
