package com.meltadex.app.editor.view.instrument_bar

import androidx.annotation.DrawableRes
import colors.ColorValue
import app.editor.instrument.Instrument
import metadata.FieldType
import app.document.draft.InstrumentType
import metadata.ResourceFieldType
import app.signing.role.RoleId
import app.navigation.Text2 as Text

/**
 * A class that describes a behavior of instrument item
 *
 * @param type primary type of item
 * @param title item main title
 */
data class InstrumentBarItem(
        val type: ItemType,
        val state: ItemState,
        @DrawableRes val iconRes: Int,
        val title: Text,
        val colorPrimary: ColorValue,
        val colorSecondary: ColorValue
) {

    /**
     * Prints as "InstrumentItem" rather than the class name.
     */
    override fun toString(): String =
            "InstrumentItem(type=$type, state=$state, iconRes=$iconRes, title=$title, colorPrimary=$colorPrimary, colorSecondary=$colorSecondary)"

    sealed interface ItemType {

        /**
         * Together with the name of a NamedItemType, this is what marks two items as the same row
         * when lists are diffed.
         */
        val metadataType: InstrumentType

        class ResourceItemType(override val metadataType: ResourceFieldType) : ItemType
        /**
         * name separates several items that share one field type, one per role.
         */
        class NamedItemType(override val metadataType: FieldType, val name: RoleId) : ItemType

    }


    /**
     * DragState is not a data object, so two instances compare by identity and a new one always
     * counts as a content change.
     */
    sealed class ItemState {

        /**
         * Default state for item widget
         */
        data object DefaultState : ItemState() {
            override fun toString(): String = "Default"
        }

        /**
         * Selected state for item widget
         */
        data object SelectedState : ItemState() {
            override fun toString(): String = "Selected"
        }

        /**
         * Some other item selected state for item widget
         */
        data object OtherSelectedState : ItemState() {
            override fun toString(): String = "OtherSelected"
        }

        /**
         * State for item widget that draggable
         */
        class DragState(val dragItem: Instrument) : ItemState()
    }

}
