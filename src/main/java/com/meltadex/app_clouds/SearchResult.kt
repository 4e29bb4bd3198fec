/*
 * Search states: idle, nothing found for a query, or matching drive items.
 */
package com.meltadex.app_clouds

import app.cloud2.DriveItem

sealed class SearchResult {

    object Idle : SearchResult()

    data class NothingFound(val query: String) : SearchResult()

    data class Result(val items: List<DriveItem>) : SearchResult()
}
