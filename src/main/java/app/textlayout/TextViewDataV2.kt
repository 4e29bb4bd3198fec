/*
 * Bundles a container's paddings with a text view's paint and line height.
 */
package app.textlayout

import android.graphics.Paint

data class TextViewDataV2(
    val paddings: PaddingsV2,
    val textPaint: Paint?,
    val lineHeight: Int?
)
