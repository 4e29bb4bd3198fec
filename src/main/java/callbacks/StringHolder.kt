/*
 * Declares a holder whose String value can be replaced with setValue and read back with getValue.
 */
package callbacks

interface StringHolder {
    fun setValue(value: String)

    fun getValue(): String
}
