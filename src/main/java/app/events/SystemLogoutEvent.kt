/*
 * A single-string ValueProvider whose no-argument constructor gives the system_logout value.
 */
package app.events

import app.analytics.ValueProvider
import kotlin.jvm.JvmInline

@JvmInline
value class SystemLogoutEvent(override val value: String = "system_logout") : ValueProvider
