/*
 * Builds the item lists shown in the instrument bar: one fixed set of six general tools and one
 * per-role set of field tools. The fixed set is built once per instance, tinted with two theme
 * colors from the companion, and handed out by filterTools, either whole or without its stamp
 * entry. getFieldTools builds a new list on every call, tagging each item with a RoleId made from
 * the given name and using the caller's tint and border. DateFieldFlag is read on each
 * getFieldTools call, so two calls can return lists of different length if the flag changes
 * between them. Items are plain values here; nothing in this class tracks selection or later
 * state.
 */
package app.editor.navigation

import app.document.draft.FieldKind
import app.document.draft.FieldType2
import com.meltadex.app.editor.view.instrument_bar.InstrumentBarItem
import app.signing.role.RoleId
import app.navigation.Text2
import com.meltadex.android.R
import flags.DateFieldFlag
import color.ColorValue

/**
 * This class holds the tool sets for the instrument bar. Every item it builds starts in DefaultState.
 */
class InstrumentToolList {

    /**
     * Holds the six general tools, keyed by FieldType2 metadata rather than a role, so filterTools
     * can match the stamp entry by type alone. Each item gets onSurfaceColor as its fifth argument
     * and outlineColor as its sixth, which are the same two positions that take tint and border in
     * the role lists. The order here is the order filterTools returns, because filterNot keeps the
     * order of the items it keeps. Date comes after Checkmark here, while the role lists put the
     * date field before the checkbox. The list is built once, so repeated filterTools(false) calls
     * return the same list object.
     */
    private val tools: List<InstrumentBarItem> = listOf(
        InstrumentBarItem(InstrumentBarItem.ItemType.ResourceItemType(FieldType2.Signature), InstrumentBarItem.ItemState.DefaultState, R.drawable.ic_sign,
            Text2.StringRes(R.string.instrument_tool_signature), ColorValue.fromColor(onSurfaceColor), ColorValue.fromColor(outlineColor)),
        InstrumentBarItem(InstrumentBarItem.ItemType.ResourceItemType(FieldType2.Initials), InstrumentBarItem.ItemState.DefaultState, R.drawable.ic_initials,
            Text2.StringRes(R.string.instrument_tool_initials), ColorValue.fromColor(onSurfaceColor), ColorValue.fromColor(outlineColor)),
        InstrumentBarItem(InstrumentBarItem.ItemType.ResourceItemType(FieldType2.Text), InstrumentBarItem.ItemState.DefaultState, R.drawable.ic_text,
            Text2.StringRes(R.string.instrument_tool_text), ColorValue.fromColor(onSurfaceColor), ColorValue.fromColor(outlineColor)),
        InstrumentBarItem(InstrumentBarItem.ItemType.ResourceItemType(FieldType2.Checkmark), InstrumentBarItem.ItemState.DefaultState, R.drawable.ic_checkmark,
            Text2.StringRes(R.string.instrument_tool_checkbox), ColorValue.fromColor(onSurfaceColor), ColorValue.fromColor(outlineColor)),
        InstrumentBarItem(InstrumentBarItem.ItemType.ResourceItemType(FieldType2.Date), InstrumentBarItem.ItemState.DefaultState, R.drawable.ic_calendar,
            Text2.StringRes(R.string.instrument_tool_todays_date), ColorValue.fromColor(onSurfaceColor), ColorValue.fromColor(outlineColor)),
        InstrumentBarItem(InstrumentBarItem.ItemType.ResourceItemType(FieldType2.Stamp), InstrumentBarItem.ItemState.DefaultState, R.drawable.ic_stamp,
            Text2.StringRes(R.string.instrument_tool_stamp), ColorValue.fromColor(onSurfaceColor), ColorValue.fromColor(outlineColor))
    )

    /**
     * Builds the full role list of ten items, including the DATE field, and getFieldTools uses it
     * only when DateFieldFlag is off. Every item gets the same tint and border and its own RoleId
     * built from name, so all ten are tied to one role. For example, name "B" gives ten
     * NamedItemType entries that run from SIGNATURE to STAMP, each holding RoleId("B"). The DATE
     * entry sits fourth and uses the calendar icon, which the Date tool in the fixed list also
     * uses. Because this is a function and not a field, each call allocates new items, and callers
     * can keep the result without it being shared.
     */
    private fun buildFieldTools(name: String, tint: colors.ColorValue, border: colors.ColorValue): List<InstrumentBarItem> = listOf(
        InstrumentBarItem(InstrumentBarItem.ItemType.NamedItemType(FieldKind.SIGNATURE, RoleId(name)), InstrumentBarItem.ItemState.DefaultState, R.drawable.ic_sign,
            Text2.StringRes(R.string.instrument_field_signature), tint, border),
        InstrumentBarItem(InstrumentBarItem.ItemType.NamedItemType(FieldKind.INITIALS, RoleId(name)), InstrumentBarItem.ItemState.DefaultState, R.drawable.ic_initials,
            Text2.StringRes(R.string.instrument_field_initials), tint, border),
        InstrumentBarItem(InstrumentBarItem.ItemType.NamedItemType(FieldKind.TEXT, RoleId(name)), InstrumentBarItem.ItemState.DefaultState, R.drawable.ic_text,
            Text2.StringRes(R.string.instrument_field_text), tint, border),
        InstrumentBarItem(InstrumentBarItem.ItemType.NamedItemType(FieldKind.DATE, RoleId(name)), InstrumentBarItem.ItemState.DefaultState, R.drawable.ic_calendar,
            Text2.StringRes(R.string.instrument_field_text_date), tint, border),
        InstrumentBarItem(InstrumentBarItem.ItemType.NamedItemType(FieldKind.CHECKMARK, RoleId(name)), InstrumentBarItem.ItemState.DefaultState, R.drawable.ic_checkmark,
            Text2.StringRes(R.string.instrument_field_checkbox), tint, border),
        InstrumentBarItem(InstrumentBarItem.ItemType.NamedItemType(FieldKind.ATTACHMENT, RoleId(name)), InstrumentBarItem.ItemState.DefaultState, R.drawable.ic_attachment,
            Text2.StringRes(R.string.instrument_field_attachment), tint, border),
        InstrumentBarItem(InstrumentBarItem.ItemType.NamedItemType(FieldKind.FORMULA, RoleId(name)), InstrumentBarItem.ItemState.DefaultState, R.drawable.ic_formula,
            Text2.StringRes(R.string.instrument_field_calculated), tint, border),
        InstrumentBarItem(InstrumentBarItem.ItemType.NamedItemType(FieldKind.DROPDOWN, RoleId(name)), InstrumentBarItem.ItemState.DefaultState, R.drawable.ic_dropdown,
            Text2.StringRes(R.string.instrument_field_dropdown), tint, border),
        InstrumentBarItem(InstrumentBarItem.ItemType.NamedItemType(FieldKind.RADIOGROUP, RoleId(name)), InstrumentBarItem.ItemState.DefaultState, R.drawable.ic_radio_button,
            Text2.StringRes(R.string.instrument_field_radio), tint, border),
        InstrumentBarItem(InstrumentBarItem.ItemType.NamedItemType(FieldKind.STAMP, RoleId(name)), InstrumentBarItem.ItemState.DefaultState, R.drawable.ic_stamp,
            Text2.StringRes(R.string.instrument_field_stamp), tint, border)
    )

    // With the flag on, the same set is built without the date field
    fun getFieldTools(name: String, tint: colors.ColorValue, border: colors.ColorValue): List<InstrumentBarItem> =
        if (DateFieldFlag.isEnabled()) listOf(
            InstrumentBarItem(InstrumentBarItem.ItemType.NamedItemType(FieldKind.SIGNATURE, RoleId(name)), InstrumentBarItem.ItemState.DefaultState, R.drawable.ic_sign,
                Text2.StringRes(R.string.instrument_field_signature), tint, border),
            InstrumentBarItem(InstrumentBarItem.ItemType.NamedItemType(FieldKind.INITIALS, RoleId(name)), InstrumentBarItem.ItemState.DefaultState, R.drawable.ic_initials,
                Text2.StringRes(R.string.instrument_field_initials), tint, border),
            InstrumentBarItem(InstrumentBarItem.ItemType.NamedItemType(FieldKind.TEXT, RoleId(name)), InstrumentBarItem.ItemState.DefaultState, R.drawable.ic_text,
                Text2.StringRes(R.string.instrument_field_text), tint, border),
            InstrumentBarItem(InstrumentBarItem.ItemType.NamedItemType(FieldKind.CHECKMARK, RoleId(name)), InstrumentBarItem.ItemState.DefaultState, R.drawable.ic_checkmark,
                Text2.StringRes(R.string.instrument_field_checkbox), tint, border),
            InstrumentBarItem(InstrumentBarItem.ItemType.NamedItemType(FieldKind.ATTACHMENT, RoleId(name)), InstrumentBarItem.ItemState.DefaultState, R.drawable.ic_attachment,
                Text2.StringRes(R.string.instrument_field_attachment), tint, border),
            InstrumentBarItem(InstrumentBarItem.ItemType.NamedItemType(FieldKind.FORMULA, RoleId(name)), InstrumentBarItem.ItemState.DefaultState, R.drawable.ic_formula,
                Text2.StringRes(R.string.instrument_field_calculated), tint, border),
            InstrumentBarItem(InstrumentBarItem.ItemType.NamedItemType(FieldKind.DROPDOWN, RoleId(name)), InstrumentBarItem.ItemState.DefaultState, R.drawable.ic_dropdown,
                Text2.StringRes(R.string.instrument_field_dropdown), tint, border),
            InstrumentBarItem(InstrumentBarItem.ItemType.NamedItemType(FieldKind.RADIOGROUP, RoleId(name)), InstrumentBarItem.ItemState.DefaultState, R.drawable.ic_radio_button,
                Text2.StringRes(R.string.instrument_field_radio), tint, border),
            InstrumentBarItem(InstrumentBarItem.ItemType.NamedItemType(FieldKind.STAMP, RoleId(name)), InstrumentBarItem.ItemState.DefaultState, R.drawable.ic_stamp,
                Text2.StringRes(R.string.instrument_field_stamp), tint, border)
        ) else buildFieldTools(name, tint, border)

    /**
     * When hideStamps is true, every tool whose type has Stamp metadata is dropped, so five
     * of the six fixed tools remain. Otherwise the shared tools list is returned as is, without a
     * copy.
     */
    fun filterTools(hideStamps: Boolean) = if (hideStamps) tools.filterNot { it.type.metadataType is FieldType2.Stamp } else tools

    /**
     * The colors sit in the companion so they are resolved once for the class and shared by every
     * instance. Kotlin sets up companion values before any instance's property initializers run,
     * so the tools field can read them while it is being built. The companion is private, so these
     * colors can only be read from inside InstrumentToolList, and callers of getFieldTools must
     * pass their own tint and border.
     */
    private companion object {
        /**
         * Tint for every fixed tool, taken from the colorOnSurface theme attribute.
         */
        private val onSurfaceColor = ColorValue.resolveAttrColor(com.appsflyer.R.attr.colorOnSurface)
        /**
         * Border for every fixed tool, taken from the colorOutline theme attribute.
         */
        private val outlineColor = ColorValue.resolveAttrColor(com.appsflyer.R.attr.colorOutline)
    }
}
