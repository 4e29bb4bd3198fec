/*
 * Lists the document kinds, each with a fixed string value; MDG, MDGT, DG and DGT use their own
 * names as values.
 */
package app.analytics

public enum class DocumentKind(
  override val `value`: String,
) : ValueProvider {
  DOCUMENT("doc"),
  TEMPLATE("template"),
  MDG("MDG"),
  MDGT("MDGT"),
  DG("DG"),
  DGT("DGT"),
}
