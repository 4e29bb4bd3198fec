package signatures

/** The screen a signature editing request comes from. */
enum class SignatureSource {
    EDITOR,
}
