/*
 * Supplies the host names that HostnameChecker will accept.
 */
package app.tls

interface HostWhitelist {
    fun getAllowedHosts(): List<String>
}
