/*
 * Builds NotificationData from a push message's string map. Both event_type and event_data must be
 * present, and the type picks the class that event_data's JSON is parsed into. The notification
 * JSON and the track-open value are optional extras.
 */
package app.pushnotify

import com.google.gson.Gson
import com.meltadex.push_notifications.push_data.EventData
import com.meltadex.push_notifications.push_data.Notification
import com.meltadex.push_notifications.push_data.NotificationData

class PushNotificationParser(private val gson: Gson) {

    companion object

    fun parse(data: Map<String, String>): NotificationData =
        with(data) {
            val eventType = Pair(
                "event_type",
                data["event_type"]
            )

            val eventData = Pair(
                "event_data",
                data["event_data"]
            )

            val pushNotification = Pair(
                "notification",
                data["notification"]
            )

            val trackOpen = Pair(
                "PUSH_NOTIFICATION_TRACK_OPEN",
                data["PUSH_NOTIFICATION_TRACK_OPEN"]
            )

            // If either required key is missing, error() throws IllegalStateException.
            if (eventType.second != null && eventData.second != null) {
                // A type that is absent from EventData.eventTypes fails through require with
                // IllegalArgumentException. Any Gson parse failure propagates unchanged.
                val clazz = EventData.eventTypes[eventType.second]
                require(clazz != null) { "Event type ${eventType.second} is not supported" }

                gson.fromJson(eventData.second, clazz).let {
                    NotificationData(
                        eventData = it,
                        notification = pushNotification.second?.let {
                            gson.fromJson(it, Notification::class.java)
                        },
                        pushOpenedEventUrl = trackOpen.second
                    )
                }
            } else {
                error("Notification cannot be parsed. Not found type or event data")
            }
        }
}
