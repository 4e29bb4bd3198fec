/*
 * Exposes a current scale factor to whichever class implements it.
 */
package app.overlay

import app.editor.geometry.ScaleFactor

interface ScaleProvider {
    val scale: ScaleFactor
}
