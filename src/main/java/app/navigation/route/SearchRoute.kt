/*
 * A route that carries the SearchSource value stored as searchIn.
 */
package app.navigation.route

import com.meltadex.app.screen_serach_documents.v2.SearchSource
import app.route2.Route

data class SearchRoute(val searchIn: SearchSource) : Route
