/*
 * Holds one String that any code in the process can read or replace.
 */
package app.signing.state

object StringHolder {
    var value: String = ""
}
