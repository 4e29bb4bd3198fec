package app.editor.page

import android.graphics.RectF
import android.util.Size
import app.editor.geometry.ScaleFactor

// Содержит данные о части (тайле) страницы
class PageTile(
    // Границы тайла - определяют его положение
    val bounds: RectF,
    // Размеры страницы на view, с которой пересекается данная часть
    val viewSize: Size,
    val pageIndex: Int,
    val scaleFactor: ScaleFactor
)
