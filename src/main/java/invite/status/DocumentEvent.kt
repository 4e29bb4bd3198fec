package invite.status

/**
 * The signer's progress through the fields of the document, as the editor reports it.
 */
typealias DocumentEvent = DeepLinkState
