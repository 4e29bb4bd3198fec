/*
 * The shared shape of both send-mode enums: a key string and an integer rank.
 */
package app.routes.invite

interface SendModeOption {
    val key: String
    val rank: Int
}
