/*
 * Declares a read-only string uid that implementers supply.
 */
package analytics2

interface AppUidProvider {
    val uid: String
}
