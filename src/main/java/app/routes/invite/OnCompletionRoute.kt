/*
 * Route pairing a setting key with whether it concerns a document or a group.
 */
package app.routes.invite

import app.route2.Route

data class OnCompletionRoute(val settingKey: String, val entityType: EntityType
) : Route
