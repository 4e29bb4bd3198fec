/*
 * Lists the Graph permissions to request: reading the user profile and read-write access to all
 * files.
 */
package onedrive.api

object GraphScopes {
    val scopes = arrayOf("User.Read", "Files.ReadWrite.All")
}
