package app.analytics

/**
 * Which kind of invite a document was opened for signing with.
 */
public enum class DocumentItem(
  override val `value`: String,
) : ValueProvider {
  FIELD("field"),
  FREE_FORM("free-form"),
}
