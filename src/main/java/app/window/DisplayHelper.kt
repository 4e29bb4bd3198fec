package app.window

import android.graphics.Point
import android.view.Display

object DisplayHelper {

    /**
     * Writes the display's real size into the caller's Point and returns nothing.
     */
    fun getRealSize(display: Display, point: Point) {
        display.getRealSize(point)
    }
}
