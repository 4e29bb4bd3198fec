/*
 * Holds a text tool's string, font style and position. Its actions disappear when it is read-only
 * or hidden, and a secondary constructor supplies a default style.
 */
package app.document.element

import app.selvavan.fields.InstrumentAction

class TextToolItem(
  attributes: ToolAttributes,
  var text: String,
  var style: FontProperties,
  var x: Int,
  var y: Int,
  val editable: Boolean = false,
  val hidden: Boolean = false,
  var placeholder: String = "",
  val readOnly: Boolean = false,
  private val tooltip: String? = null,
  name: String
) : ToolItem(attributes, name) {

  /**
   * This is checked on every read, so read-only or hidden items never offer edit, remove or
   * resize.
   */
  override val actions: List<InstrumentAction>
    get() = if (readOnly || hidden) emptyList() else super.actions

  constructor(
    attributes: ToolAttributes,
    text: String,
    x: Int,
    y: Int,
    style: FontProperties = FontProperties.createDefault(),
    name: String
  ) : this(attributes, text, style, x, y, name = name)
}
