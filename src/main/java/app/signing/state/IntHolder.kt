/*
 * Holds one Int, starting at 1, that any code can read or overwrite.
 */
package app.signing.state

object IntHolder {
    var value: Int = 1
}
