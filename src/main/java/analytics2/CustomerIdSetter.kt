/*
 * Declares a single setter for handing a customer id to an implementer.
 */
package analytics2

interface CustomerIdSetter {
    fun setCustomerId(customerId: String)
}
