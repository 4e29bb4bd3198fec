/*
 * Base for placed document tools. It wraps a ToolAttributes record, exposes its size and ids
 * through getters, and picks its popup actions once at construction from whether a field id is
 * present. The inner ToolView reads the owning tool's width and height and records its parent's
 * width on first measure.
 */
package app.document.element

import android.content.Context
import android.view.ViewGroup
import app.document.draft.FieldType
import app.editor.geometry.ScaleFactor
import app.selvavan.fields.InstrumentAction
import app.selvavan.fields.InstrumentPopup
import com.meltadex.app.selvavan._v2.render_items.interfaces.RenderItemLayout
import com.meltadex.app.selvavan._v2.render_items.interfaces.ScaleMode

abstract class ToolItem(
  attributes: ToolAttributes,
  val name: String
) : InstrumentPopup() {

  /**
   * This must stay declared before handles, whose initializer reads fieldId through it during
   * construction.
   */
  var attributes: ToolAttributes = attributes
    private set

  /**
   * The field type this tool places, when the kind of tool has one.
   */
  open val state: FieldType? = null

  private val scaleMode = ScaleMode.SCALE

  // Tools bound to a field cannot be resized
  private val handles: List<InstrumentAction> = if (hasFieldId) {
    listOf(
        InstrumentAction.Edit,
        InstrumentAction.Remove()
    )
  } else {
    listOf(
        InstrumentAction.Edit,
        InstrumentAction.Remove(),
        InstrumentAction.Resize
    )
  }

  open val invalidateAction: () -> Unit = {
    invalidate()
  }

  /**
   * This is evaluated once at construction, unlike the live hasFieldId getter.
   */
  open val isFieldIdEmpty = !hasFieldId

  /**
   * A null id and an empty id both count as absent.
   */
  val hasFieldId
    get() = !fieldId.isNullOrEmpty()

  val fieldId: String?
    get() = attributes.fieldId

  val height
    get() = attributes.height

  val toolId: String
    get() = attributes.id

  val width
    get() = attributes.width

  override val actions: List<InstrumentAction>
    get() = handles

  override val view: ToolView? = null

  inner abstract class ToolView(
    context: Context,
    scaleFactor: ScaleFactor
  ) : RenderItemLayout(
      context = context,
      scaleFactor = scaleFactor,
      layoutMode = RenderItemLayout.LayoutMode.Default
  ) {

    var maxWidth = 0
      private set

    val toolWidth: Int
      get() = width

    val toolHeight: Int
      get() = height

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
      // The parent's width is stored only once. A zero width from a parent that is not yet laid
      // out leaves it at zero, so a later pass tries again.
      if (maxWidth == 0) {
        (parent as? ViewGroup)?.also {
          maxWidth = it.width
        }
      }

      super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
  }
}
