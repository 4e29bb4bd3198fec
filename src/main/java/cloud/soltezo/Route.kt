/*
 * Marker over NamedRoute, and RouteStack accepts only its subtypes.
 */
package cloud.soltezo

interface Route : NamedRoute
