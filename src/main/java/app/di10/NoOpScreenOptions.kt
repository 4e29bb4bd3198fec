/*
 * A stateless singleton Route that carries no data of its own.
 */
package app.di10

import app.route2.Route

public object NoOpScreenOptions : Route
