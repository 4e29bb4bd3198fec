/*
 * Groups an event type, its payload and its notification, and asks the payload for the channel on
 * each read.
 */
package com.dratavo.signnownew.pn.model

import channel.Channel

class NotificationData(
    val eventType: String,
    val eventData: EventData,
    val notification: Notification
) {
    val channel: Channel get() = eventData.getChannel(eventType)
}
