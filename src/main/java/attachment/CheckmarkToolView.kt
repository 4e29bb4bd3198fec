package attachment

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.editor.field.AlwaysValidField
import app.editor.field.Tool
import com.meltadex.android.R
import com.meltadex.app.editor.rendering.item_views.base.BindableToolItemView
import model.EditorDataState

/**
 * Draws a checkmark tool: the checkmark icon filling the tool's box on the page.
 */
internal class CheckmarkToolView(context: Context) : BindableToolItemView<AlwaysValidField>(context) {

    private val icon = ImageView(context).apply {
        setImageResource(R.drawable.ic_checkmark)
        scaleType = ImageView.ScaleType.FIT_CENTER
    }

    init {
        addView(icon, RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        ))
    }

    override fun bind(state: EditorDataState<Tool<AlwaysValidField>>) {
        visibility = View.VISIBLE
        applyItemLayout(state.data.position)
    }
}
