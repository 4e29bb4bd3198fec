/*
 * Supplies avatar colour pairs from a fixed list of ten, chosen by index so any count of rows
 * wraps around the same cycle.
 */
package app.invite7

import uikit.KitColors

class ColorPalette {

    private val pairs = listOf(
        ColorPair(KitColors.avatar_background_1, KitColors.avatar_foreground_1),
        ColorPair(KitColors.avatar_background_2, KitColors.avatar_foreground_2),
        ColorPair(KitColors.avatar_background_3, KitColors.avatar_foreground_3),
        ColorPair(KitColors.avatar_background_4, KitColors.avatar_foreground_4),
        ColorPair(KitColors.avatar_background_5, KitColors.avatar_foreground_5),
        ColorPair(KitColors.avatar_background_6, KitColors.avatar_foreground_6),
        ColorPair(KitColors.avatar_background_7, KitColors.avatar_foreground_7),
        ColorPair(KitColors.avatar_background_8, KitColors.avatar_foreground_8),
        ColorPair(KitColors.avatar_background_9, KitColors.avatar_foreground_9),
        ColorPair(KitColors.avatar_background_10, KitColors.avatar_foreground_10),
    )

    /**
     * Wraps the index by the list size: with ten pairs, index 12 gives the third pair. A negative
     * index leaves a negative remainder and fails the lookup.
     */
    fun pairAt(index: Int) = pairs[index % pairs.size]

}
