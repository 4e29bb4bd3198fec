/*
 * Custom bottom bar that wraps a Material BottomNavigationView and an add button. The add button
 * is either a plain FloatingActionButton under a touch overlay or an ExtendedFloatingActionButton.
 * setMode picks the menu and the button style; until it sets a non-null mode, setEnableAddButton
 * and the scroll listener do nothing. Tab and add-button clicks are reported through onItemClick.
 * setState and scheduleSelection move the highlight, using selectedItemId as the record of the
 * last kept selection. attachScrollListener lets a RecyclerView extend, shrink, show or hide the
 * extended button as it scrolls.
 */
package com.meltadex.views.bottom_nav_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationBarView

import extensions.forEachIndex
import extensions.hide
import extensions.setVisible
import extensions.show

import navigation.ExtendedFabBehavior
import navigation.NavigationDefaults
import navigation.NavigationItem
import navigation.NavigationState
import navigation.ViewMode

import resources.ColorResources
import resources.LayoutIds
import resources.MenuIds
import resources.ViewIds

class SnBottomNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Called for Tab1 to Tab4 and for the add button; selected menu ids outside those four tabs
     * are not reported.
     */
    var onItemClick: ((NavigationItem) -> Unit)? = null
    /**
     * Matched by id in scheduleSelection; clicking one of these still fires onItemClick, but its
     * highlight is undone.
     */
    var ignoredItemsForHighlighting: List<NavigationItem> = listOf()

    private var state: NavigationState? = null
    /**
     * Null means the whole bar is hidden; both the scroll listener and setEnableAddButton branch
     * on it.
     */
    private var mode: ViewMode? = null
    /**
     * Starts at the default item's id. clearCheckedItems sets it to null, and scheduleSelection
     * restores it after a click on an ignored item.
     */
    private var selectedItemId: Int? = NavigationDefaults.defaultItem().id
    /**
     * Built lazily by ensureAddButton and dropped in onDetachedFromWindow.
     */
    private var menuView: BottomNavigationMenuView? = null
    private var addButtonView: View? = null

    /**
     * Only reacts in Extended mode, and a dy within ±10 px does nothing. For example, dy = -15
     * extends a shrunken button, and dy = 25 shrinks an extended one.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            val behavior = (mode as? ViewMode.Extended)?.behavior

            when (behavior) {

                ExtendedFabBehavior.Extend -> {
                    val addButton = findViewById<ExtendedFloatingActionButton?>(
                        ViewIds.extendedAddButton
                    )

                    addButton?.let {
                        when {
                            dy < -10 && !it.isExtended -> {
                                it.extend()
                            }

                            dy > 10 && it.isExtended -> {
                                it.findViewById<ExtendedFloatingActionButton>(
                                    ViewIds.extendedAddButton
                                ).shrink()
                            }
                        }
                    }
                }

                // Same 10 px threshold, but the button is hidden or shown instead of resized.
                ExtendedFabBehavior.ShowHide -> {
                    val fab = findViewById<ExtendedFloatingActionButton?>(
                        ViewIds.extendedAddButton
                    )

                    fab?.let {
                        when {
                            dy < -10 && !it.isShown -> {
                                it.show()
                            }

                            dy > 10 && it.isShown -> {
                                it.hide()
                            }
                        }
                    }
                }

                else -> Unit
            }
        }
    }

    init {
        // The layout must be inflated first, because setupListeners looks up its views by id and
        // calls methods on them.
        LayoutInflater.from(context).inflate(LayoutIds.bottomNavLayout, this)
        setupListeners()
    }

    // Places the add button layout inside the first item of the bottom navigation menu
    private fun ensureAddButton() {
        // Only rebuilds when a cached view is missing, such as on the first setMode or after a
        // detach. This needs the menu already inflated with at least one item, since the first
        // item view is cast without a null check.
        if (addButtonView == null || menuView == null) {
            menuView = findViewById<BottomNavigationView>(ViewIds.bottomNav).getChildAt(0) as? BottomNavigationMenuView
            addButtonView = LayoutInflater.from(context).inflate(
                LayoutIds.addButtonLayout,
                menuView, false
            )
            (menuView?.getChildAt(0) as BottomNavigationItemView).addView(addButtonView)
            // Starts hidden; setAddButtonVisibility is the only shown code that makes it visible.
            addButtonView?.hide()
        }
    }

    private fun setupListeners() {
        // Returning true lets the tapped item be shown as selected; scheduleSelection then decides
        // whether that highlight is kept.
        findViewById<BottomNavigationView>(ViewIds.bottomNav).setOnNavigationItemSelectedListener { item ->
            val idx = when (item.itemId) {
                ViewIds.tab1 -> NavigationItem.Tab1
                ViewIds.tab2 -> NavigationItem.Tab2
                ViewIds.tab3 -> NavigationItem.Tab3
                ViewIds.tab4 -> NavigationItem.Tab4
                else -> null
            }

            idx?.let {
                onItemClick?.invoke(it)
            }

            scheduleSelection(item.itemId)
            true
        }

        // Down presses the FAB and cancel releases it without a click. Up releases it and reports
        // AddButton. Returning true consumes every touch on the overlay.
        findViewById<View>(ViewIds.overlay).setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    findViewById<FloatingActionButton>(ViewIds.addButton).isPressed = true
                }

                MotionEvent.ACTION_UP -> {
                    findViewById<FloatingActionButton>(ViewIds.addButton).isPressed = false
                    onItemClick?.invoke(NavigationItem.AddButton)
                }

                MotionEvent.ACTION_CANCEL -> {
                    findViewById<FloatingActionButton>(ViewIds.addButton).isPressed = false
                }
            }
            true
        }

        // In Extended mode, the click listener on this button is the path that reports AddButton.
        findViewById<ExtendedFloatingActionButton>(ViewIds.extendedAddButton).apply {
            setOnClickListener {
                onItemClick?.invoke(NavigationItem.AddButton)
            }
        }
    }

    /**
     * Standard mode keeps the button visible and only changes its tint, so the overlay still
     * reports clicks when it is disabled. Extended mode shows or hides the button instead. A null
     * mode does nothing.
     */
    private fun setEnableAddButton(isEnabled: Boolean) {
        when (mode) {
            is ViewMode.Standard -> {
                val color = if (isEnabled) {
                    ColorResources.primary
                } else {
                    ColorResources.disabled
                }

                findViewById<FloatingActionButton?>(ViewIds.addButton)
                    ?.backgroundTintList = ContextCompat.getColorStateList(context, color)
            }

            is ViewMode.Extended -> {
                if (isEnabled) {
                    findViewById<ExtendedFloatingActionButton>(ViewIds.extendedAddButton).show()
                } else {
                    findViewById<ExtendedFloatingActionButton>(ViewIds.extendedAddButton).hide()
                }
            }

            else -> Unit
        }
    }

    // Ignored items are not kept highlighted: the previous selection is restored after the click
    private fun scheduleSelection(id: Int) {
        // The 1 ms delay lets the restore run after the BottomNavigationView has checked the
        // tapped item. For example, with Tab1 selected and Tab3 ignored, tapping Tab3 reports
        // Tab3, then Tab1 is checked again and selectedItemId stays Tab1's id.
        if (ignoredItemsForHighlighting.map { it.id }.contains(id)) {
            this@SnBottomNavigationView.postDelayed({
                selectedItemId?.let {
                    findViewById<BottomNavigationView>(ViewIds.bottomNav)
                        .menu
                        .findItem(it)
                        .setChecked(true)
                } ?: clearCheckedItems()
            }, 1L)
        } else {
            // Non-ignored ids become the selection that later ignored clicks fall back to.
            selectedItemId = id
        }
    }

    // Toggles every item while the group is not checkable so that no item stays highlighted
    private fun clearCheckedItems() {
        // Cleared first, so a later restore in scheduleSelection also ends with nothing checked.
        selectedItemId = null
        val size = findViewById<BottomNavigationView>(ViewIds.bottomNav).menu.size()
        val menuItem = findViewById<BottomNavigationView>(ViewIds.bottomNav).menu

        menuItem.setGroupCheckable(0, false, false)

        forEachIndex(size) { index ->
            val item = menuItem.getItem(index)
            item.isChecked = true
        }

        forEachIndex(size) { index ->
            val item = menuItem.getItem(index)
            item.isChecked = false
        }

        // Makes the group checkable and exclusive again, so the next selection highlights exactly
        // one item.
        menuItem.setGroupCheckable(0, true, true)
    }

    fun setMode(mode: ViewMode?) {
        findViewById<BottomNavigationView?>(ViewIds.bottomNav)?.apply {
            // inflateMenu adds to whatever the menu already holds, so clearing first keeps items
            // from the previous mode from piling up.
            menu?.clear()
        }
        this.mode = mode
        when (mode) {
            is ViewMode.Standard -> {
                findViewById<ExtendedFloatingActionButton>(ViewIds.extendedAddButton).hide()
                findViewById<FloatingActionButton>(ViewIds.addButton).show()
                findViewById<View>(ViewIds.overlay).show()
                findViewById<BottomNavigationView>(ViewIds.bottomNav).apply {
                    inflateMenu(MenuIds.standard)
                    labelVisibilityMode = NavigationBarView.LABEL_VISIBILITY_UNLABELED
                }
            }

            is ViewMode.Extended -> {
                findViewById<ExtendedFloatingActionButton>(ViewIds.extendedAddButton).apply {
                    show()
                    setBackgroundColor(ContextCompat.getColor(context, ColorResources.primary))
                }
                findViewById<FloatingActionButton>(ViewIds.addButton).hide()
                findViewById<View>(ViewIds.overlay).hide()
                findViewById<BottomNavigationView>(ViewIds.bottomNav).apply {
                    inflateMenu(MenuIds.extended)
                    labelVisibilityMode = NavigationBarView.LABEL_VISIBILITY_LABELED
                }
            }

            else -> this.hide()
        }

        mode?.let {
            this.show()
            ensureAddButton()
            // The add button starts enabled only when the default item is Tab1; otherwise it waits
            // for setState.
            if (NavigationDefaults.defaultItem() == NavigationItem.Tab1) setEnableAddButton(true)
        }
    }

    override fun onDetachedFromWindow() {
        // Dropping the cached views makes the next setMode after reattach inflate a fresh add
        // button into the new menu view.
        menuView = null
        addButtonView = null
        super.onDetachedFromWindow()
    }

    fun attachScrollListener(view: RecyclerView) {
        // The same listener instance is shared by every attached RecyclerView, and this class
        // never removes it.
        view.addOnScrollListener(scrollListener)
    }

    /**
     * Returns null and does nothing until ensureAddButton has run, or after a detach.
     */
    fun setAddButtonVisibility(isVisible: Boolean) = addButtonView?.setVisible(isVisible)

    fun setState(state: NavigationState) {
        this.state = state

        // isScheduled is false only when the state has no selected item or id. A missing menu item
        // is skipped by ?. but still counts as scheduled.
        val isScheduled = state.selectedItem?.id?.let { id ->
            findViewById<BottomNavigationView>(ViewIds.bottomNav)
                .menu.findItem(id)?.isChecked = true
            scheduleSelection(id)
            true
        } ?: false

        if (!isScheduled) {
            clearCheckedItems()
        }

        // Applies the enabled flag through whatever mode is current.
        setEnableAddButton(state.addButtonEnabled)

        if (mode is ViewMode.Extended) {
            // A null config leaves the button's existing text and icon unchanged; Standard mode
            // ignores the config entirely.
            state.addButtonConfig?.let { config ->
                findViewById<ExtendedFloatingActionButton?>(ViewIds.extendedAddButton)?.apply {
                    setText(config.text)
                    setIconResource(config.iconResource)
                }
            }
        }
    }
}
