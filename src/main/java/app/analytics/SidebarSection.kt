/*
 * Lists the sidebar sections, each exposing a fixed string value through ValueProvider.
 */
package app.analytics

import app.events.ValueHolder

/**
 * Sidebar section.
 */
public enum class SidebarSection(
  override val `value`: String,
) : ValueProvider {
  TOOLS("tools"),
  FIELDS_AND_TOOLS("fields&tools"),
}
