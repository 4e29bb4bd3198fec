/*
 * Lists provider kinds as enum constants whose value getter returns each constant's fixed
 * lowercase label.
 */
package app.events

import app.analytics.ValueProvider

enum class ProviderType(private val text: String) : ValueProvider {
    EDITOR("editor"),
    FOLDER("folder"),
    DRATAVO_INTEGRATION("dratavo-integration");

    override val value: String get() = text
}
