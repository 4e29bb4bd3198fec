/*
 * Hands out a named Datastore; DatastoreFactory implements it on app files.
 */
package app.datastore

interface DatastoreProvider {
    fun create(name: String): Datastore
}
