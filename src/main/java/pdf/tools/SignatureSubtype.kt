package pdf.tools

/**
 * An enumeration of the different types of signatures that can be on a PDF page.
 */
enum class SignatureSubtype {
    /**
     * A when over these three entries is exhaustive without an else branch.
     */
    SIGNATURE,
    INITIALS,
    STAMP
}
