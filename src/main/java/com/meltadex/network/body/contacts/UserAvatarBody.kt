/*
 * Avatar payload carrying its data as one string field named data.
 */
package com.meltadex.network.body.contacts

data class UserAvatarBody(val data: String)
