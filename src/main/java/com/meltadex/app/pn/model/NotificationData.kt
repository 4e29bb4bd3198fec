/*
 * Bundles an event payload with its Notification and optional URL; channel comes from the payload.
 */
package com.meltadex.app.pn.model

import xr.EventChannel

class NotificationData(val eventData: EventData, val notification: Notification, val pushOpenedEventUrl: String?) {

    val channel: EventChannel
        get() = eventData.channel
}
