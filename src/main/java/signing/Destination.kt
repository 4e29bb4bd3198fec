package signing

/**
 * Where navigation goes after a signature action.
 */
internal enum class Destination {
    ACCOUNT, EDITOR
}
