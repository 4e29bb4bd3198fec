package layout

import android.graphics.Rect
import androidx.core.view.WindowInsetsCompat

/**
 * The current window's bounds and its insets, as app.window.WindowMetrics reads them.
 */
class EditorResult(val bounds: Rect, val insets: WindowInsetsCompat)
