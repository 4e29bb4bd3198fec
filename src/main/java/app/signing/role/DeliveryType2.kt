package app.signing.role

/**
 * Supported delivery types for a role contact.
 */
enum class DeliveryType2 {
    /**
     * Default delivery type for a role contact.
     */
    EMAIL,
    SMS
}
