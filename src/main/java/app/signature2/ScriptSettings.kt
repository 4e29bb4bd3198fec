package app.signature2

import android.content.Context
import app.ui2.R

/**
 * These settings live in one object, so every caller shares one current script and size.
 */
object ScriptSettings {
private val defaultScript = HandwritingScript.SCRIPTIN

var currentScript = defaultScript
var size = 0f

val allScripts: List<HandwritingScript>
    get() {
    return HandwritingScript.entries
}

/**
 * Resets the script to the default and the size to the default dimension in pixels, then returns
 * every script.
 */
fun init(context: Context): List<HandwritingScript> {
    currentScript = defaultScript
    size = context.resources.getDimensionPixelSize(R.dimen.default_signature_size)
        .toFloat()
    return allScripts
}
}
