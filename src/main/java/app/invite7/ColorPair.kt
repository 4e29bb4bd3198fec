/*
 * Holds one background colour and its matching text colour value.
 */
package app.invite7

class ColorPair(
    val background: Int,
    val text: Int,
)
