/*
 * Maps each move route to its fragment and shows it in the folder-chooser container of a
 * route-stack navigator. The when over the sealed MoveDestination needs no else, so a new route
 * type must get a case here.
 */
package com.meltadex.app.screen_move.mvvm

import androidx.fragment.app.Fragment
import com.meltadex.android.R
import folderselect.SelectDestinationFolderFragment
import ui.navigation.NavigatorListener
import ui.navigation.RouteStackNavigator

class FolderMoveScreenFactory(
    navigatorListener: NavigatorListener
) : RouteStackNavigator<MoveDestination>(navigatorListener) {
    override fun getContainerId(): Int {
        return R.id.fl_container_for_choose_folder
    }

    override fun createFragment(route: MoveDestination): Fragment {
        return when (route) {
            is MoveDestination.Folder -> SelectDestinationFolderFragment.newInstance(
                route.sourceFolderId,
                route.currentFolderId,
                route.movingItemType
            )
        }
    }
}
