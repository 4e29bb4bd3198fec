package app.signature2

import android.content.Context
import app.ui2.R

private val defaultScript = HandwritingScript.SCRIPTIN
/**
 * These settings live at file level, so every caller shares one current script and size.
 */
private var currentScript = defaultScript
private var size = 0f

fun getAllScripts(): List<HandwritingScript> {
    return HandwritingScript.entries
}

fun getCurrentScript(): HandwritingScript {
    return currentScript
}

fun getSize(): Float {
    return size
}

/**
 * Resets the script to the default and the size to the default dimension in pixels, then returns
 * every script.
 */
fun init(context: Context): List<HandwritingScript> {
    currentScript = defaultScript
    size = context.resources.getDimensionPixelSize(R.dimen.default_signature_size)
        .toFloat()
    return getAllScripts()
}

fun setCurrentScript(type: HandwritingScript) {
    currentScript = type
}

fun setSize(value: Float) {
    size = value
}
