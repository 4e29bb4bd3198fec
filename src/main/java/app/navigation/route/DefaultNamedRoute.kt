/*
 * An ExtraAction marker with no data of its own, usable wherever an ExtraAction is expected.
 */
package app.navigation.route

import app.route2.ExtraAction

class DefaultNamedRoute : ExtraAction
