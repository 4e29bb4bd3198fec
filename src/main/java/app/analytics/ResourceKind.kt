package app.analytics

import app.events.ValueHolder

/**
 * Whether the resource is a document or a template.
 */
public enum class ResourceKind(
  override val `value`: String,
) : ValueHolder {
  /**
   * Reports "document" here, while DocumentKind.DOCUMENT reports "doc".
   */
  DOCUMENT("document"),
  TEMPLATE("template"),
}
