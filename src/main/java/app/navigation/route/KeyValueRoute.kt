/*
 * Holds one string key and one string value and implements ExtraAction rather than Route; as a
 * plain class it compares by identity.
 */
package app.navigation.route

import app.route2.ExtraAction

class KeyValueRoute(val key: String, val value: String) : ExtraAction
