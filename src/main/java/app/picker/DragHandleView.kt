/*
 * An image view styled by default from the theme's Material bottom sheet drag handle attribute,
 * then faded to 40% opacity.
 */
package app.picker

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.R

class DragHandleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.bottomSheetDragHandleStyle, // from Material Theme
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        alpha = 0.4f
    }
}
