/*
 * Bundles an event payload with optional display text and an optional push-opened URL.
 */
package com.meltadex.push_notifications.push_data

import notifications.NotificationGroup

class NotificationData(

    val eventData: EventData,

    val notification: Notification?,

    val pushOpenedEventUrl: String?

) {

    /**
     * Each read delegates to the event, so the payload type alone picks the group.
     */
    val channel: NotificationGroup
        get() = eventData.channel

}
