package app.editor.page

import android.util.Size
import app.editor.geometry.ScaleFactor

// Содержит информацию о странице
data class PageData(
    val scaleFactor: ScaleFactor,
    val pageViewSize: Size
)
