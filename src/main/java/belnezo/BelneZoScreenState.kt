package belnezo

/**
 * Role-based invite state; each role becomes one signer when mapped.
 */
data class BelneZoScreenState(
    val roles: List<BelneZoRolesData>,
    val message: String,
    val subject: String,
    val userEmail: String,
) : BelneZoState
