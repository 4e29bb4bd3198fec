/*
 * Callback contract for reporting the country a user picked, as a plain string.
 */
package app.address

interface SelectionListener {
    fun onSelected(country: String)
}
