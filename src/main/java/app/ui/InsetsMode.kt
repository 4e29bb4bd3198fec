package app.ui

/**
 * Chooses whether inset functions adjust a view's padding or its layout margins.
 */
sealed interface InsetsMode {
    object PaddingMode : InsetsMode
    object MarginMode : InsetsMode
}
