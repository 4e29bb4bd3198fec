/*
 * Keeps the instrument bar's availability in one mutable currentState and hands out new states as
 * Rx Singles. refreshState fetches the permission reasons. When fill-only conditions hold it emits
 * a Flag; otherwise it builds, recolors or reuses the tool items for the role, and it stores the
 * result. resolveItemState and loadMetadataState move item states through updateState, which
 * transforms only loaded items. Item actions therefore need a prior refresh that produced items;
 * otherwise they yield NotAvailable.
 */
package app.editor.navigation

import android.content.Context
import app.document.draft.FieldType2
import app.documentactions.DocumentUpdater
import app.editor.instrument.InstrumentDispatcher
import app.signing.role.RoleId
import app.util2.singleOnIo
import com.meltadex.app.editor.view.EditorRole
import com.meltadex.app.editor.view.instrument_bar.InstrumentBarItem
import editor.feature.EditorOpenReason
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter
import io.reactivex.Single
import colors.ColorValue
import ui.AccessScopeSource
import java.util.EnumSet

class InstrumentBarStore(
    private val accessScopeSource: AccessScopeSource,
    private val instrumentDispatcher: InstrumentDispatcher,
    private val context: Context,
    private val documentUpdater: DocumentUpdater
) {
    /**
     * Supplies the tool lists: field tools for a named role with its colors, or a list filtered by
     * the kiosk flag.
     */
    private val itemBuilder = InstrumentToolList()
    /**
     * Backs the state getter and is replaced by every updateState and every successful
     * refreshState; it starts as NotAvailable.
     */
    private var currentState: Availability = Availability.NotAvailable
    private fun buildPermissionState(
        set: Set<EditorOpenReason>
    ): Maybe<Availability> =
        Maybe.create { emitter ->
            emitPermissionState(set, emitter)
        }

    /**
     * Emits a Flag only when FILL_FIELDS is present and FREE_FORM is absent; otherwise it
     * completes empty, which makes refreshState fall through to loadItems.
     */
    private fun emitPermissionState(
        set: Set<EditorOpenReason>,
        emitter: MaybeEmitter<Availability>
    ) {
        val canAddFields = set.contains(EditorOpenReason.FILL_FIELDS)
        val isDraft = set.contains(EditorOpenReason.FREE_FORM)
            .not()
        // True exactly when KIOSK is absent, since and(true) leaves the value unchanged before the
        // negation.
        val allowKiosk = set.contains(EditorOpenReason.KIOSK)
            .and(true)
            .not()
        if (canAddFields && isDraft) {
            emitter.onSuccess(Availability.Flag(allowKiosk))
        } else {
            emitter.onComplete()
        }
    }

    private fun resetStates(): Availability = updateState { items ->
        items.map {
            it.copy(
                state = InstrumentBarItem.ItemState.DefaultState
            )
        }
    }

    /**
     * Notifies the updater of the chosen item, and also of a text choice when the item is a
     * resource type whose metadata is FieldType2.Text.
     */
    private fun handleSelection(item: InstrumentBarItem?) {
        if (item != null) {
            documentUpdater.onItemSelected(item)
        }
        val selection = item?.type
        val metadata = selection as? InstrumentBarItem.ItemType.ResourceItemType
        if (metadata != null && metadata.metadataType is FieldType2.Text) {
            documentUpdater.onTextTypeChosen()
        }
    }

    /**
     * Only this transition notifies documentUpdater; items with the same metadataType become
     * Selected and all others become OtherSelected.
     */
    private fun selectItem(item: InstrumentBarItem): Availability {
        handleSelection(item)
        return updateState { items ->
            items.map { existing ->
                if (existing.type.metadataType == item.type.metadataType) existing.copy(
                    state = InstrumentBarItem.ItemState.SelectedState
                )
                else {
                    existing.copy(state = InstrumentBarItem.ItemState.OtherSelectedState)
                }
            }
        }
    }

    /**
     * Marks items the same way selectItem does, but without notifying documentUpdater.
     */
    private fun markItemsByType(item: InstrumentBarItem): Availability = updateState { items ->
        items.map { existing ->
            if (
                existing.type.metadataType == item.type.metadataType
            ) {
                existing.copy(
                    state = InstrumentBarItem.ItemState.SelectedState
                )
            } else {
                existing.copy(
                    state = InstrumentBarItem.ItemState.OtherSelectedState
                )
            }
        }
    }

    private fun clearItemStates(): Availability = updateState { items ->
        items.map { it.copy(state = InstrumentBarItem.ItemState.DefaultState) }
    }

    private fun updateItemFields(role: EditorRole.SelectableRole): Availability =
        updateState { items ->
            items.map {
                it.copy(
                    colorPrimary = color.ColorValue.fromColor(role.primaryColor),
                    colorSecondary = color.ColorValue.fromColor(role.secondaryColor)
                )
            }
        }

    /**
     * True when either role color, converted to ColorValue, differs from the color stored on the
     * item.
     */
    private fun fieldsChanged(
        role: EditorRole.SelectableRole,
        primary: ColorValue,
        secondary: ColorValue
    ): Boolean =
        color.ColorValue.fromColor(role.primaryColor) != primary || color.ColorValue.fromColor(role.secondaryColor) != secondary

    /**
     * A named item matches only a Role with an equal id, and a resource item matches only
     * Annotate; any other pairing gives false.
     */
    private fun isCompatibleSelection(
        role: EditorRole.SelectableRole,
        selection: InstrumentBarItem.ItemType
    ): Boolean = if (selection is InstrumentBarItem.ItemType.NamedItemType && role is EditorRole.Role) {
        RoleId.isSameValue(selection.name.value, role.id.value)
    } else {
        selection is InstrumentBarItem.ItemType.ResourceItemType && role is EditorRole.Annotate
    }

    /**
     * From NotAvailable or Flag this stores and returns NotAvailable rather than creating items.
     */
    private fun updateState(transform: (List<InstrumentBarItem>) -> List<InstrumentBarItem>): Availability {
        val s = currentState
        val state = when (s) {
            is Availability.ItemsState -> Availability.ItemsState(transform(s.items))
            else -> Availability.NotAvailable
        }
        currentState = state
        return state
    }

    private fun buildItems(
        role: EditorRole.Role
    ): Availability = Availability.ItemsState(
        itemBuilder.getFieldTools(
            role.id.value,
            color.ColorValue.fromColor(role.primaryColor),
            color.ColorValue.fromColor(role.secondaryColor)
        )
    )

    private fun loadItems(
        role: EditorRole.SelectableRole?,
        set: Set<EditorOpenReason>
    ): Single<Availability> = loadItemsAsync(role, set)

    private fun loadItemsAsync(
        role: EditorRole.SelectableRole?,
        set: Set<EditorOpenReason>
    ): Single<Availability> = singleOnIo {
        val named = role as? EditorRole.Role
        val canAdd = set.contains(EditorOpenReason.ADD_FIELDS)
        val canOpen = set.contains(EditorOpenReason.ADD_TOOLS)
        val kiosk = set.contains(EditorOpenReason.KIOSK)
        val annotate = role is EditorRole.Annotate
        val current = currentState as? Availability.ItemsState
        var match = false
        var changed = false
        // Compare the role against the first item of the already loaded tools
        if (role != null && current != null) {
            // first() throws if the loaded list is empty, and only this first item is compared
            // against the role.
            val first = current.items.first()
            match = isCompatibleSelection(
                role,
                first.type
            )
            changed = fieldsChanged(
                role,
                first.colorPrimary,
                first.colorSecondary
            )
        }
        when {
            // Branches are tried in order. For example, with a null role and reasons {ADD_TOOLS,
            // KIOSK}, match stays false and the role is not Annotate or named, so canOpen yields
            // buildKioskItems(true).
            match && changed && role != null -> updateItemFields(role)
            match -> currentState
            annotate -> buildKioskItems(kiosk)
            canAdd && named != null -> buildItems(named)
            canOpen -> buildKioskItems(kiosk)
            else -> Availability.NotAvailable
        }
    }

    private fun buildKioskItems(
        kiosk: Boolean
    ): Availability = Availability.ItemsState(itemBuilder.filterTools(kiosk))

    /**
     * EnumSet.copyOf throws on an empty plain collection, so an empty list maps to emptySet
     * instead.
     */
    private fun loadPermissions(): Single<Set<EditorOpenReason>> =
        accessScopeSource.fetchPermissions().map { list ->
            if (list.isNotEmpty()) EnumSet.copyOf(list) else emptySet()
        }

    /**
     * Tap cycle: Default selects the item, Selected clears all items to Default, OtherSelected
     * selects this type, and Drag resets all items.
     */
    fun resolveItemState(item: InstrumentBarItem): Single<Availability> =
        singleOnIo {
            when (item.state) {
                InstrumentBarItem.ItemState.DefaultState -> selectItem(item)
                InstrumentBarItem.ItemState.SelectedState -> clearItemStates()
                InstrumentBarItem.ItemState.OtherSelectedState -> markItemsByType(item)
                is InstrumentBarItem.ItemState.DragState -> resetStates()
            }
        }

    /**
     * Creates the instrument asynchronously, then gives this type's items a DragState holding it;
     * via updateState, so the result is NotAvailable if no items were loaded.
     */
    fun loadMetadataState(item: InstrumentBarItem): Single<Availability> =
        instrumentDispatcher.create(item.type.metadataType, context)
            .map { instrument ->
                updateState { items ->
                    items.map { existing ->
                        if (existing.type.metadataType == item.type.metadataType) existing.copy(
                            state = InstrumentBarItem.ItemState.DragState(instrument)
                        )
                        else {
                            existing.copy(state = InstrumentBarItem.ItemState.OtherSelectedState)
                        }
                    }
                }
            }

    /**
     * A permission Flag takes precedence over items; doOnSuccess stores whichever Availability
     * results.
     */
    fun refreshState(role: EditorRole.SelectableRole?): Single<Availability> =
        loadPermissions()
            .flatMap { set ->
                buildPermissionState(set)
                    .switchIfEmpty(loadItems(role, set))
            }
            .doOnSuccess { currentState = it }

    val state: Availability
        get() = currentState
}
