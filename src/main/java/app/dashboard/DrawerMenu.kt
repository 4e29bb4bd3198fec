/*
 * Builds the navigation drawer's entries by merging folders from the FolderStore with a fixed set
 * of menu entries. Folders go through FolderSequenceMapper, which resolves each folder's type,
 * drops team and unknown folders and labels the rest. VisibleItemsFilter then keeps only items
 * with one of four route kinds. The static entries from buildItems are appended, and the whole
 * list is sorted by sortOrder.
 */
package app.dashboard

import android.content.Context
import app.abtest.SdlSyncConfig
import app.documents4.FolderType
import app.drawer.DrawerItem
import app.drawer.IconDrawerItem
import app.drawer.MenuDrawerItem
import app.drawer.SpacerItem
import app.folderentries.FolderItem
import app.folderentries.FolderStore
import app.folders3.FolderTypes
import app.navigation.route.EmptyRouteGroup
import app.route2.SubscriptionsRoute
import app.subscription3.SubscriptionAccess
import com.meltadex.android.R
import document3.NavRoute
import errors.FolderRouteNotDefinedError
import io.reactivex.Observable

class DrawerMenu(
    private val repository: FolderStore,
) {

    /**
     * Delivers only the first folder list and then completes, because of take(1L), so later
     * changes in the store never rebuild the drawer.
     */
    fun observeDrawerItems(context: Context): Observable<List<DrawerItem>> {
        return repository.getAllFolders()
            .map(FolderSequenceMapper(context))
            .map(VisibleItemsFilter)
            .map {
                // Kotlin's sortedWith is stable, so entries with equal sortOrder keep this order:
                // folder items first, then the static ones.
                mutableListOf<DrawerItem>().apply {
                    // The folder sequence is lazy, so the folder mapping actually runs here. A
                    // FolderRouteNotDefinedError thrown by FolderItemMapper therefore surfaces as
                    // an error from this map step.
                    addAll(it)
                    addAll(buildItems(context))
                }.toList().sortedWith(DrawerItemNameComparator)
            }
            .take(1L)
    }

    /**
     * The order in which entries are added here does not matter, because the caller re-sorts
     * everything by sortOrder.
     */
    private fun buildItems(context: Context): List<DrawerItem> {
        val items = mutableListOf<DrawerItem>()

        val SPACER_HEIGHT = 32

        items.add(SpacerItem(SPACER_HEIGHT))

        // The document-groups entry is added only while SdlSyncConfig.isEnabled() returns true.
        // Otherwise the drawer simply lacks it.
        if (SdlSyncConfig.isEnabled()) {
            items.add(
                MenuDrawerItem(
                    menuType = NavRoute.SettingsRoute,
                    title = context.getString(R.string.document_groups_title_new_ui),
                    sortOrder = FolderType.DOCUMENT_GROUPS.code,
                )
            )
        }

        items.add(
            MenuDrawerItem(
                menuType = NavRoute.ChatRoute(FolderTypes.getKioskFolderId()),
                title = context.getString(R.string.kiosk_title_new_ui),
                sortOrder = FolderType.KIOSK.code,
            )
        )

        items.add(
            MenuDrawerItem(
                menuType = NavRoute.AnchoredRoute(),
                title = context.getString(R.string.teams_title_new_ui),
                sortOrder = FolderType.TEAMS.code,
            )
        )

        // The sortOrder values 101, 102 and 103 keep the subscription, account and settings
        // entries in that relative order after sorting.
        items.add(
            IconDrawerItem(
                iconResId = R.drawable.ic_new_drawer_subscription,
                title = getSubscriptionLabel(
                    context = context,
                    isFreeAccount = SubscriptionAccess.hasAnyAccess()
                ),
                menuType = SubscriptionsRoute(),
                sortOrder = 101,
            )
        )

        items.add(
            MenuDrawerItem(
                menuType = NavRoute.HomeRoute,
                title = context.getString(R.string.drawer_middle_item_account),
                sortOrder = 102,
            )
        )

        items.add(
            IconDrawerItem(
                iconResId = R.drawable.ic_new_drawer_settings,
                title = context.getString(R.string.drawer_bottom_item_settings),
                menuType = EmptyRouteGroup(),
                sortOrder = 103,
            )
        )

        return items
    }

    /**
     * The enterprise check comes first and wins. For example, if isEnterpriseAnnual() is true, the
     * label is the subscription string whatever isFreeAccount is. Otherwise, true gives the
     * upgrade string and false gives the subscribe string.
     */
    private fun getSubscriptionLabel(context: Context, isFreeAccount: Boolean): String {
        if (SubscriptionAccess.isEnterpriseAnnual()) {
            return context.getString(R.string.drawer_middle_item_subscription)
        }
        if (isFreeAccount) {
            return context.getString(R.string.drawer_middle_item__upgrade)
        }
        return context.getString(R.string.drawer_middle_item__subscribe)
    }

    /**
     * Written as a function type so it can be handed straight to Rx map. It returns a lazy
     * sequence, so no folder is resolved until the sequence is iterated.
     */
    private class FolderSequenceMapper(private val context: Context) :
        (List<FolderItem>) -> Sequence<MenuDrawerItem> {

        override fun invoke(folders: List<FolderItem>): Sequence<MenuDrawerItem> {
            return folders.asSequence()
                .map(FolderTypeResolver)
                .filter(TeamFolderFilter)
                .map(FolderItemMapper(context))
        }

        private object FolderTypeResolver :
            (FolderItem) -> Pair<FolderItem, FolderType> {
            override fun invoke(folder: FolderItem): Pair<FolderItem, FolderType> {
                return folder to FolderTypes.toFolderType(folder.id)
            }
        }

        private object TeamFolderFilter :
            (Pair<FolderItem, FolderType>) -> Boolean {
            override fun invoke(pair: Pair<FolderItem, FolderType>): Boolean {
                val (_, folderType) = pair
                // Removes team document and team template folders, as well as any folder whose id
                // resolves to UNKNOWN.
                return folderType != FolderType.TEAM_DOCUMENTS
                        && folderType != FolderType.TEAM_TEMPLATES
                        && folderType != FolderType.UNKNOWN
            }
        }

        private class FolderItemMapper(private val context: Context) :
            (Pair<FolderItem, FolderType>) -> MenuDrawerItem {

            override fun invoke(pair: Pair<FolderItem, FolderType>): MenuDrawerItem {
                val (folder, folderType) = pair
                // Only these four types use localized drawer strings. Every other type falls back
                // to its own label.
                val label = when (folderType) {
                    FolderType.DOCUMENTS -> context.getString(R.string.drawer_menu_documents_folder)
                    FolderType.TEMPLATES -> context.getString(R.string.drawer_menu_templates_folder)
                    FolderType.ARCHIVE -> context.getString(R.string.drawer_menu_archive_folder)
                    FolderType.TRASH_BIN -> context.getString(R.string.drawer_menu_trash_bin_folder)
                    else -> folderType.label
                }
                // Only the DOCUMENTS folder starts out marked as selected.
                val selected = folderType == FolderType.DOCUMENTS
                // A type with no route yields null. The resulting throw aborts the whole drawer
                // list, not just this one item.
                val menuItem = folderType.toFolderItem(folder.id)
                    ?: throw FolderRouteNotDefinedError()

                return MenuDrawerItem(
                    menuType = menuItem,
                    title = label,
                    isSelected = selected,
                    sortOrder = folderType.code,
                )
            }
        }
    }

    /**
     * Only the folder items pass through here. The static entries are added after this step, so
     * their routes are never checked.
     */
    private object VisibleItemsFilter : (Sequence<MenuDrawerItem>) -> Sequence<MenuDrawerItem> {
        override fun invoke(items: Sequence<MenuDrawerItem>): Sequence<MenuDrawerItem> {
            return items.filter(SpecialItemFilter)
        }

        // Keeps only folder items whose route is one of the drawer's folder routes
        private object SpecialItemFilter : (MenuDrawerItem) -> Boolean {
            override fun invoke(item: MenuDrawerItem): Boolean {
                return item.menuType is NavRoute.TaggedRoute ||
                        item.menuType is NavRoute.NamedRoute ||
                        item.menuType is NavRoute.DocumentRoute ||
                        item.menuType is NavRoute.TeamRoute
            }
        }
    }

    /**
     * Orders items by sortOrder alone. Items with the same sortOrder compare as equal.
     */
    private object DrawerItemNameComparator : Comparator<DrawerItem> {
        override fun compare(left: DrawerItem, right: DrawerItem): Int {
            return left.sortOrder.compareTo(right.sortOrder)
        }
    }

}
