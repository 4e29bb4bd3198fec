package converter

import kotlinx.parcelize.Parcelize

/**
 * Options that change how a file is rendered to PDF.
 */
sealed class ConversionOption : Option {
    /**
     * Converts source (image) file to grayscale
     */
    @Parcelize
    data object GrayscaleToImages : ConversionOption()
}
