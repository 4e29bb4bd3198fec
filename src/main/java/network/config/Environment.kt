/*
 * Lists network environments; PROD's value becomes the config type.
 */
package network.config

internal enum class Environment(val value: String) {
    PROD("prod"),
}
