/*
 * The default create method reads a container's four paddings plus a TextView's paint and line
 * height into one TextViewDataV2. Nothing on the views is changed.
 */
package app.textlayout

import android.view.View
import android.widget.TextView

interface TextViewFactory {
    fun create(
        textView: TextView,
        container: View?
    ): TextViewDataV2 {

        // A null container counts as zero on every side, so create(textView, null) gives
        // PaddingsV2(0, 0, 0, 0).
        val paddings = PaddingsV2(
            paddingStart = container?.paddingStart ?: 0,
            paddingEnd = container?.paddingEnd ?: 0,
            paddingTop = container?.paddingTop ?: 0,
            paddingBottom = container?.paddingBottom ?: 0
        )

        return TextViewDataV2(
            paddings = paddings,
            textPaint = textView.paint,
            lineHeight = textView.lineHeight
        )
    }
}
