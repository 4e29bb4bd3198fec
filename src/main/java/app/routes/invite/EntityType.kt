/*
 * Two entity kinds, DOCUMENT or GROUP, carried by OnCompletionRoute next to a setting key.
 */
package app.routes.invite

enum class EntityType {
    DOCUMENT, GROUP
}
