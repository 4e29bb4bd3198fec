/*
 * Lists the handwriting fonts, each pairing a string key with a font resource. Each key is spelled
 * the same as its resource name, and ScriptSettings exposes them in this declared order.
 */
package app.signature2

import app.ui2.R

enum class HandwritingScript(val key: String, val resId: Int) {
    SCRIPTIN("scriptin", R.font.scriptin),
    MICHELLE("michelle", R.font.michelle),
    MIODRAG("miodrag", R.font.miodrag),
    NATHANIEL("nathaniel", R.font.nathaniel),
    NOTO("noto", R.font.noto),
    SCOTOSAURUS("scotosaurus", R.font.scotosaurus),
    SIGNERICA("signerica_fat", R.font.signerica_fat),
    UCU("ucu_charles_script", R.font.ucu_charles_script),
    VENTU("ventu", R.font.ventu)
}
