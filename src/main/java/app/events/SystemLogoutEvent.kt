package app.events

import kotlin.jvm.JvmInline

/**
 * Reports "system_logout", distinct from the "user_logout" event.
 */
@JvmInline
value class SystemLogoutEvent(override val value: String = "system_logout") : DoneActionResponse
