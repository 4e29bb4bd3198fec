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
import r00.ColorValue
import ui.AccessScopeSource
import java.util.EnumSet

class InstrumentBarStore(
    private val permissionSource: AccessScopeSource,
    private val fieldRepository: InstrumentDispatcher,
    private val context: Context,
    private val editorCallbacks: DocumentUpdater
) {
    private val itemBuilder = InstrumentToolList()
    private var currentState: ItemsState = ItemsState.Idle
    private fun buildPermissionState(
        set: Set<EditorOpenReason>
    ): Maybe<ItemsState> =
        Maybe.d { emitter ->
            emitPermissionState(set, emitter)
        }

    private fun emitPermissionState(
        set: Set<EditorOpenReason>,
        emitter: MaybeEmitter<ItemsState>
    ) {
        val canAddFields = set.contains(EditorOpenReason.FILL_FIELDS)
        val isDraft = set.contains(EditorOpenReason.FREE_FORM)
            .not()
        // True when KIOSK is absent; the and(true) leaves the value unchanged.
        val allowKiosk = set.contains(EditorOpenReason.KIOSK)
            .and(true)
            .not()
        // Emits permissions only when FILL_FIELDS is present and FREE_FORM is absent; otherwise
        // the Maybe completes empty and refreshState falls back to loadItems.
        if (canAddFields && isDraft) {
            emitter.onSuccess(ItemsState.Permissions(allowKiosk))
        } else {
            emitter.onComplete()
        }
    }

    private fun resetStates(): ItemsState = updateState { items ->
        items.map {
            it.copy(
                status = InstrumentBarItem.Status.Idle
            )
        }
    }

    private fun handleSelection(item: InstrumentBarItem?) {
        if (item != null) {
            editorCallbacks.onItemSelected(item)
        }
        // A Metadata selection of text type also triggers the text callback, after onItemSelected.
        val selection = item?.selection
        val metadata = selection as? InstrumentBarItem.Selection.Metadata
        if (metadata != null && metadata.metadataType is FieldType2.TextType) {
            editorCallbacks.onTextTypeChosen()
        }
    }

    /**
     * Selection callbacks fire before the state changes; the chosen type becomes Loading and every
     * other item Disabled.
     */
    private fun selectItem(item: InstrumentBarItem): ItemsState {
        handleSelection(item)
        return updateState { items ->
            items.map { existing ->
                if (existing.selection.metadataType == item.selection.metadataType) existing.copy(
                    status = InstrumentBarItem.Status.Loading
                )
                else {
                    existing.copy(status = InstrumentBarItem.Status.Disabled)
                }
            }
        }
    }

    private fun markItemsByType(item: InstrumentBarItem): ItemsState = updateState { items ->
        items.map { existing ->
            if (
                existing.selection.metadataType == item.selection.metadataType
            ) {
                existing.copy(
                    status = InstrumentBarItem.Status.Loading
                )
            } else {
                existing.copy(
                    status = InstrumentBarItem.Status.Disabled
                )
            }
        }
    }

    private fun clearItemStates(): ItemsState = updateState { items ->
        items.map { it.copy(status = InstrumentBarItem.Status.Idle) }
    }

    private fun updateItemFields(role: EditorRole.SelectableRole): ItemsState =
        updateState { items ->
            items.map {
                it.copy(
                    primaryColor = role.primaryColor,
                    secondaryColor = role.secondaryColor
                )
            }
        }

    private fun fieldsChanged(
        role: EditorRole.SelectableRole,
        primary: ColorValue,
        secondary: ColorValue
    ): Boolean =
        role.primaryColor != primary || role.secondaryColor != secondary

    private fun isCompatibleSelection(
        role: EditorRole.SelectableRole,
        selection: InstrumentBarItem.Selection
    ): Boolean = if (selection is InstrumentBarItem.Selection.Named && role is EditorRole.NamedRole) {
        RoleId.isSameValue(selection.id, role.id)
    } else {
        selection is InstrumentBarItem.Selection.Metadata && role is EditorRole.Annotate
    }

    /**
     * Transforms only a Loaded state; any other state collapses to Idle. The result is stored
     * before it is returned, so later calls see it.
     */
    private fun updateState(transform: (List<InstrumentBarItem>) -> List<InstrumentBarItem>): ItemsState {
        val s = currentState
        val state = when (s) {
            is ItemsState.Loaded -> ItemsState.Loaded(transform(s.items))
            else -> ItemsState.Idle
        }
        currentState = state
        return state
    }

    private fun buildItems(
        role: EditorRole.NamedRole
    ): ItemsState = ItemsState.Loaded(
        itemBuilder.getFieldTools(
            role.id,
            role.primaryColor,
            role.secondaryColor
        )
    )

    private fun loadItems(
        role: EditorRole.SelectableRole?,
        set: Set<EditorOpenReason>
    ): Single<ItemsState> = loadItemsAsync(role, set)

    private fun loadItemsAsync(
        role: EditorRole.SelectableRole?,
        set: Set<EditorOpenReason>
    ): Single<ItemsState> = singleOnIo {
        val named = role as? EditorRole.NamedRole
        val canAdd = set.contains(EditorOpenReason.ADD_FIELDS)
        val canOpen = set.contains(EditorOpenReason.ADD_TOOLS)
        val kiosk = set.contains(EditorOpenReason.KIOSK)
        val annotate = role is EditorRole.Annotate
        val current = currentState as? ItemsState.Loaded
        var match = false
        var changed = false
        // Compare the role against the first item of the already loaded tools
        if (role != null && current != null) {
            // Only runs when a Loaded state already exists; an empty item list there would make
            // first() throw.
            val first = current.items.first()
            match = isCompatibleSelection(
                role,
                first.selection
            )
            changed = fieldsChanged(
                role,
                first.primaryColor,
                first.secondaryColor
            )
        }
        when {
            // Same role with new colours: recolour the current items in place and keep their
            // statuses.
            match && changed && role != null -> updateItemFields(role)
            // Same role and colours: reuse the loaded items so selection and loading state survive
            // a refresh.
            match -> currentState
            // Annotate is checked before the permission flags, so it gets the general tool list
            // even without ADD_FIELDS or ADD_TOOLS.
            annotate -> buildKioskItems(kiosk)
            // Role-specific tools need both ADD_FIELDS and a named role; otherwise fall through to
            // ADD_TOOLS.
            canAdd && named != null -> buildItems(named)
            canOpen -> buildKioskItems(kiosk)
            else -> ItemsState.Idle
        }
    }

    private fun buildKioskItems(
        kiosk: Boolean
    ): ItemsState = ItemsState.Loaded(itemBuilder.filterTools(kiosk))

    /**
     * EnumSet.copyOf throws on an empty collection, so an empty list maps to emptySet.
     */
    private fun loadPermissions(): Single<Set<EditorOpenReason>> =
        permissionSource.b().G { list ->
            if (list.isNotEmpty()) EnumSet.copyOf(list) else emptySet()
        }

    /**
     * Cycles an item by its status: Idle selects it, Loading or Active return every item to Idle,
     * Disabled makes this type the Loading one.
     */
    fun resolveItemState(item: InstrumentBarItem): Single<ItemsState> =
        singleOnIo {
            when (item.status) {
                InstrumentBarItem.Status.Idle -> selectItem(item)
                InstrumentBarItem.Status.Loading -> clearItemStates()
                InstrumentBarItem.Status.Disabled -> markItemsByType(item)
                is InstrumentBarItem.Status.Active -> resetStates()
            }
        }

    /**
     * Once the instrument for this type is created, items of the same type become Active with it
     * and all others Disabled.
     */
    fun loadMetadataState(item: InstrumentBarItem): Single<ItemsState> =
        fieldRepository.create(item.selection.metadataType, context)
            .G { instrument ->
                updateState { items ->
                    items.map { existing ->
                        if (existing.selection.metadataType == item.selection.metadataType) existing.copy(
                            status = InstrumentBarItem.Status.Active(instrument)
                        )
                        else {
                            existing.copy(status = InstrumentBarItem.Status.Disabled)
                        }
                    }
                }
            }

    /**
     * Permissions are loaded first. The permission state wins when present, and whichever state
     * results becomes the current one.
     */
    fun refreshState(role: EditorRole.SelectableRole?): Single<ItemsState> =
        loadPermissions()
            .y { set ->
                buildPermissionState(set)
                    .u(loadItems(role, set))
            }
            .u { currentState = it }

    val state: ItemsState
        get() = currentState
}
