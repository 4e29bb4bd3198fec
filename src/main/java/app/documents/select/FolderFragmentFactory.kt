/*
 * Maps Destination routes to fragments in the choose-document container; a Folder route opens
 * SelectDocumentFragment with its selection aim and folder id.
 */
package app.documents.select

import androidx.fragment.app.Fragment
import com.meltadex.android.R
import ui.navigation.NavigatorListener
import ui.navigation.RouteStackNavigator

internal class FolderFragmentFactory(
    navigationListener: NavigatorListener
) : RouteStackNavigator<Destination>(navigationListener) {

    override fun getContainerId(): Int = R.id.fl_container_for_choose_document

    /**
     * The when is exhaustive over the sealed Destination, so a new subclass needs a branch here.
     */
    override fun createFragment(route: Destination): Fragment = when (route) {
        is Destination.Folder -> SelectDocumentFragment.newInstance(route.aimOfSelection, route.folderId)
    }
}
