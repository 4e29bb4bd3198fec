/*
 * Routes for the move flow; Folder carries both folder ids and what kind of item is being moved.
 */
package com.meltadex.app.screen_move.mvvm

import app.move.Destination
import app.route2.FragmentRoute

sealed class MoveDestination : FragmentRoute {

    data class Folder(
        val sourceFolderId: String,
        val currentFolderId: String,
        val movingItemType: Destination
    ) : MoveDestination() {
        /**
         * Appending currentFolderId gives routes for different folders distinct names, e.g. the
         * base name plus "42".
         */
        override fun getName() = super.getName() + currentFolderId
    }
}
