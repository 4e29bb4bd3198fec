package capture

/** The colour mode a page scan is taken in. */
enum class ScanColorMode {
    BLACK_AND_WHITE,
    COLORFUL,
}
