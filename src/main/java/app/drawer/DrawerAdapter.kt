/*
 * Feeds a RecyclerView with a drawer menu built from three kinds of DrawerItem. Menu and icon
 * entries share one inflated row layout, while spacers become empty LinearLayouts whose height is
 * set at bind time. The adapter owns a mutable item list: setItems replaces it and toggleMenuItem
 * flips selection flags in place. Each change is followed by a full rebind, so row tinting always
 * follows isSelected. Row clicks go back through the onItemClick lambda given at construction.
 */
package app.drawer

import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.route2.NavigationRoute
import app.util2.ContextUtils
import app.util2.dpToPx
import app.util2.inflateLayout
import app.util2.setTextColorRes
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import app.ui.binding.DrawerItemBinding as ItemDrawerMenuNewBinding
import document3.NavRoute

class DrawerAdapter(
    private val onItemClick: (DrawerItem) -> Unit,
    private val items: MutableList<DrawerItem> = mutableListOf()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var recyclerView: RecyclerView? = null

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(newItems: List<DrawerItem>) {
        // List equality compares elements with equals, so a new list holding the same item
        // instances, or SpacerItems with equal spaceDp, skips the rebind.
        if (items != newItems) {
            items.clear()
            items.addAll(0, newItems)
            notifyDataSetChanged()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun toggleMenuItem(route: NavRoute) {
        // Routes are matched by runtime class, not by equality, so any two routes of the same
        // subclass match; if several menu items match, the last one wins.
        val newSelected = items.filterIsInstance<MenuDrawerItem>()
            .lastOrNull { it.menuType::class == route::class }
        // If no menu item matches the route, nothing changes and no rebind happens.
        if (newSelected != null) {
            // Only the first selected item of any kind is cleared, so this relies on at most one
            // item being selected.
            val selectedItem = items.firstOrNull { it.isSelected }
            selectedItem?.isSelected = false

            // If the matched item was the one just cleared, it goes true to false to true and
            // stays selected; any other match goes from false to true.
            newSelected.isSelected = !newSelected.isSelected
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        val element = items[position]
        // Any DrawerItem subclass other than these three throws, so setItems must only be given
        // these types.
        return when {
            element is MenuDrawerItem -> VIEW_TYPE_SELECTABLE
            element is IconDrawerItem -> VIEW_TYPE_HEADER
            element is SpacerItem -> VIEW_TYPE_SPACER
            else -> throw RuntimeException("Undefined view type")
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
            val menuElement = items[position]
            holder.bind(onItemClick, menuElement)
        }

        // The cast falls back to 0 dp if the item is not a SpacerItem; the layout params are
        // replaced with full width and the converted pixel height.
        if (holder is SpacerViewHolder) {
            val spacerItem = items[position] as? SpacerItem
            val dp = (spacerItem?.spaceDp ?: 0).dpToPx()
            holder.itemView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dp
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Headers and selectable items differ only in their view type id; both use the same
            // layout and holder.
            VIEW_TYPE_HEADER, VIEW_TYPE_SELECTABLE -> {
                ItemViewHolder(parent.inflateLayout(R.layout.item_drawer_menu_new))
            }
            VIEW_TYPE_SPACER -> {
                SpacerViewHolder(LinearLayout(parent.context))
            }
            else -> throw RuntimeException("Undefined view type")
        }
    }

    class ItemViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view) {

        private val binding: ItemDrawerMenuNewBinding by viewBinding(ItemDrawerMenuNewBinding::bind)

        /**
         * Menu items are always forwarded; icon items are forwarded only when they carry a route,
         * so plain icon rows ignore clicks.
         */
        private fun handleClick(
            item: DrawerItem,
            onItemClick: (DrawerItem) -> Unit,
            view: View
        ) {
            if (item is MenuDrawerItem) {
                onItemClick.invoke(item)
            }

            if (item is IconDrawerItem && item.menuType != null) {
                onItemClick.invoke(item)
            }
        }

        @SuppressLint("SetTextI18n", "ResourceType")
        fun bind(onItemClick: (DrawerItem) -> Unit, item: DrawerItem) {
            // Icon items supply their own drawable; menu items get one derived from their route
            // type; anything else gets 0.
            val iconRes = when (item) {
                is IconDrawerItem -> item.iconRes
                is MenuDrawerItem -> iconResFor(item.menuType)
                else -> 0
            }

            val title = when (item) {
                is IconDrawerItem -> item.title
                is MenuDrawerItem -> item.title
                else -> ""
            }

            binding.drawerIcon.setImageResource(iconRes)
            binding.drawerText.text = title

            // The listener is reset on every bind, so a recycled row always reports the item it
            // currently shows.
            binding.root.setOnClickListener { view -> handleClick(item, onItemClick, view) }
            // Setting the root's selected state lets the background drawable set below show its
            // selected look.
            binding.root.isSelected = item.isSelected

            val colorWhite =
                ContextUtils.getColor(binding.root.context, R.color.white)
            val brandPrimary =
                ContextUtils.getColor(binding.root.context, R.color.new_main_blue)

            // Selected rows tint the icon and text white; unselected rows tint the icon with the
            // brand color and use the not-selected text color.
            if (item.isSelected) {
                binding.drawerIcon.setColorFilter(colorWhite, PorterDuff.Mode.SRC_IN)
                binding.drawerText.setTextColorRes(R.color.white) //use white color here
            } else {
                binding.drawerIcon.setColorFilter(brandPrimary, PorterDuff.Mode.SRC_IN)
                binding.drawerText.setTextColorRes(R.color.drawer_item_text_not_selected_color)
            }

            binding.root.setBackgroundResource(R.drawable.rounded_drawer_item_selection)
        }

        /**
         * Maps each known NavRoute subclass to a drawable; any other route falls back to
         * ic_templates.
         */
        private fun iconResFor(menuType: NavigationRoute): Int = when (menuType) {
            is NavRoute.DocumentRoute -> R.drawable.ic_new_drawer_templates
            is NavRoute.NamedRoute -> R.drawable.ic_new_drawer_archive
            is NavRoute.HomeRoute -> R.drawable.ic_new_drawer_account
            is NavRoute.TaggedRoute -> R.drawable.ic_new_drawer_documents
            is NavRoute.SettingsRoute -> R.drawable.ic_new_drawer_groups
            is NavRoute.TeamRoute -> R.drawable.ic_new_drawer_trash_bin
            is NavRoute.AnchoredRoute -> R.drawable.ic_new_drawer_teams
            is NavRoute.ChatRoute -> R.drawable.ic_new_drawer_kiosk
            else -> R.drawable.ic_templates
        }
    }

    class SpacerViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * These view type ids only need to be distinct from one another.
     */
    companion object {
        private const val VIEW_TYPE_HEADER = 1
        private const val VIEW_TYPE_SELECTABLE = 2
        private const val VIEW_TYPE_SPACER = 0
    }
}
