package navigation

/** Steps of the signing flow that need the signer's answer. */
object SigningFlow {
    sealed interface Prompt {
        /** The signer must accept the electronic consent given as [text] (HTML) first. */
        class Consent(val text: String) : Prompt
    }
}
