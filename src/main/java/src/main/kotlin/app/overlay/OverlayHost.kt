/*
 * Combines scale and rect-change callbacks with the ViewGroup that overlay element views attach
 * to.
 */
package app.overlay

import android.view.ViewGroup

interface OverlayHost : ScaleProvider, OverlayRectListener {
    val hostView: ViewGroup
}
