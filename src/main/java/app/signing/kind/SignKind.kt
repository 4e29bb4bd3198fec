package app.signing.kind

/**
 * Which kind of sign a signature field takes: signature, initials or stamp.
 */
typealias SignKind = com.meltadex.network.responses.document.Sign

/**
 * The kind of sign a signature tool is loaded for.
 */
typealias SignSource = com.meltadex.network.responses.document.Sign
