package pdf.tools

/**
 * Enum representing supported font families.
 */
enum class FontFamily() {
    ARIAL,
    TIMES_NEW_ROMAN,
    COURIER_NEW,
    TAHOMA,
    COMIC_SANS_MS;

    /**
     * Provides the default font.
     */
    companion object {
        /**
         * ARIAL is the font every FontProperties gets when none is given.
         */
        val default: FontFamily = ARIAL
    }
}
