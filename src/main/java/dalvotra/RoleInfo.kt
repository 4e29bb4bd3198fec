/*
 * Describes a role and its availability, which is either none or available with a count.
 */
package dalvotra

class RoleInfo(
    val name: String,
    val id: Int,
    val colorIndex: Int,
    val priority: Int,
    val availability: Availability
) {
    sealed interface Availability {
        data object NotAvailable : Availability
        class Available(val count: Int) : Availability
    }
}
