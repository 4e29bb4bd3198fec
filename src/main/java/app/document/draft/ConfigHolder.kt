/*
 * Holds a UserRepository as a private constructor field and declares no members.
 */
package app.document.draft

import app.session2.UserRepository

class ConfigHolder(private val dataSource: UserRepository) {

}
