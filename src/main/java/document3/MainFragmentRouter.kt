/*
 * Turns navigation routes into fragments for the main screen. The RouteStackNavigator base gets
 * the container id from getContainerId and one new fragment per NavRoute from createFragment. The
 * navigator listener is passed straight to the base.
 */
package document3

import androidx.fragment.app.Fragment
import app.documents.route.ProtectedDocsFragment
import app.account.AccountFragment
import app.archive.ArchiveFragment
import app.document.TemplatesFragment
import valmelix3.DocumentGroupsFragment
import app.kiosk.ui.KioskFragment
import ui.navigation.NavigatorListener
import app.requirement.DocumentsFragment
import team.TeamsFragment
import app.trashbin.TrashBinFragment
import ui.navigation.RouteStackNavigator
import com.meltadex.android.R

class MainFragmentRouter(
    navigator: NavigatorListener
) : RouteStackNavigator<NavRoute>(
    navigatorListener = navigator
) {

    override fun getContainerId(): Int = R.id.main_fragment_container

    /**
     * TaggedRoute hands its anchor on as extraActions and its tag as the selected document id, and
     * both may be null.
     */
    override fun createFragment(route: NavRoute): Fragment {

        // This when is an expression with no else branch, so it compiles only while every NavRoute
        // subtype has a case; a new route needs a branch here.
        return when (route) {
            is NavRoute.TaggedRoute -> DocumentsFragment.newInstance(route.key, extraActions = route.anchor, selectedDocumentId = route.tag)

            is NavRoute.AnchoredRoute -> TeamsFragment.newInstance(route.anchor)

            is NavRoute.HomeRoute -> AccountFragment.newInstance()
            is NavRoute.DocumentRoute -> TemplatesFragment.newInstance(route.group)

            is NavRoute.ChatRoute -> KioskFragment.newInstance(route.chatId)
            is NavRoute.NamedRoute -> ArchiveFragment.newInstance(route.title)
            is NavRoute.TeamRoute -> TrashBinFragment.newInstance(route.group)
            is NavRoute.ChatListRoute -> ProtectedDocsFragment()

            is NavRoute.SettingsRoute -> DocumentGroupsFragment.newInstance()
        }
    }
}
