/*
 * Holds the title and body text shown for a push.
 */
package com.meltadex.push_notifications.push_data

data class Notification(

    val title: String,

    val body: String

)
