/*
 * Holds one invite's title, key and subtitle; as a plain class, instances compare by identity.
 */
package app.invite6

class InviteItem(
    val title: String,
    val key: String,
    val subtitle: String
)
