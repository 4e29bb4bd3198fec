/*
 * A single-string ValueProvider whose no-argument constructor gives the user_logout value.
 */
package app.events

import app.analytics.ValueProvider
import kotlin.jvm.JvmInline

@JvmInline
value class UserLogoutEvent(override val value: String = "user_logout") : ValueProvider
