/*
 * Casts, filters and relinks page elements between fields and tools, and converts metrics and
 * signature kinds to network types.
 */
package app.editor.field

import android.util.Size
import com.meltadex.network.responses.document.Sign

/**
 * A null receiver or a non-Field instrument yields null, and the details type argument itself is
 * never checked.
 */
fun PageElement<out Instrument>?.castToField(): PageElement<Field<DomainField>>? {
    return if (this?.instrument !is Field<*>) null else this as PageElement<Field<DomainField>>
}

/**
 * Follows the same rule as castToField, but for tools.
 */
fun PageElement<out Instrument>?.castToTool(): PageElement<Tool<ToolDetails>>? {
    return if (this?.instrument !is Tool<*>) null else this as PageElement<Tool<ToolDetails>>
}

fun PageElement<out Instrument>.replaceValue(instrument: Instrument): PageElement<Instrument> {
    return copy(instrument = instrument)
}

/**
 * withFieldId and withToolId each set only one side of a field–tool link, so the other element
 * keeps its old id.
 */
internal fun PageElement<out Tool<ToolDetails>>.withFieldId(fieldId: String): PageElement<Tool<ToolDetails>> {
    return copy(instrument = instrument.copy(fieldId = fieldId))
}

internal fun PageElement<out Field<DomainField>>.withToolId(toolId: String): PageElement<Field<DomainField>> {
    return copy(instrument = instrument.copy(toolId = toolId))
}

/**
 * Filters by runtime instrument type, then casts each kept element, keeping the input order.
 */
internal fun Collection<PageElement<*>>.filterFields(): List<PageElement<Field<*>>> =
        filter { (it.instrument as? Field<*>) != null }.map { it as PageElement<Field<*>> }

internal fun Collection<PageElement<*>>.filterTools(): List<PageElement<Tool<*>>> =
        filter { (it.instrument as? Tool<*>) != null }.map { it as PageElement<Tool<*>> }

/**
 * toInt truncates toward zero, so a width of 12.9 becomes 12.
 */
fun ViewMetrics.toSize(): Size {
    return Size(widthValue.toInt(), heightValue.toInt())
}

fun PageElement<out Field<DomainField>>.clearToolId(): PageElement<Field<DomainField>> {
    return copy(instrument = instrument.copy(toolId = null))
}

/**
 * toSign and toSignType are exact inverses, so a new constant must be mapped in both.
 */
fun SignatureType.toSign(): Sign {
    return when(this) {
        SignatureType.SIGNATURE -> Sign.Signature
        SignatureType.INITIALS -> Sign.Initials
        SignatureType.STAMP-> Sign.Stamp
    }
}

fun Sign.toSignType(): SignatureType {
    return when(this) {
        Sign.Signature -> SignatureType.SIGNATURE
        Sign.Initials -> SignatureType.INITIALS
        Sign.Stamp -> SignatureType.STAMP
    }
}

/**
 * Unchecked cast of the element to a more specific instrument type; the caller has checked it.
 */
@Suppress("UNCHECKED_CAST")
fun <I : Instrument> PageElement<out Instrument>.toType(): PageElement<I> = this as PageElement<I>
