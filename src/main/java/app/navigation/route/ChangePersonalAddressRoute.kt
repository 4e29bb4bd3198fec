/*
 * A route that carries one AddressData, with equality by that address as a data class.
 */
package app.navigation.route

import app.address.AddressData
import app.route2.Route

data class ChangePersonalAddressRoute(val address: AddressData) : Route
