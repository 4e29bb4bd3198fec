/*
 * Lists the document states a list row can badge, each carrying a fixed StatusBadge made of a
 * string resource, an icon, and icon, background and text colours. DocumentStateMapper reads
 * statusInfo to build primary and secondary badges. Its resolveStatus produces the payment, upload
 * and signing states, and resolveDraftStatus produces DRAFT. Several entries share the same icon
 * and colours and differ only in text. Editing one entry's palette therefore leaves its look-alike
 * siblings unchanged.
 */
package app.documents.list

import app.navigation.Text2 as Text
import app.signing.state.StatusBadge
import color.ColorValue
import com.meltadex.android.R

enum class DocumentStatus(val statusInfo: StatusBadge) {
    /**
     * Chosen when paymentStatus is "pending"; it shares its icon and quaternary colours with
     * PAYMENT_PAID.
     */
    PENDING_PAYMENT(
        statusInfo = StatusBadge(
            text = Text.StringRes(R.string.pending_payment),
            icon = R.drawable.ic_status_money,
            iconColor = ColorValue.Res(R.color.sn_sys_quaternary_20),
            backgroundColor = ColorValue.Res(R.color.sn_sys_quaternary_95),
            textColor = ColorValue.Res(R.color.sn_sys_quaternary_50),
        )
    ),
    /**
     * Chosen when paymentStatus is "fulfilled"; only its text differs from PENDING_PAYMENT.
     */
    PAYMENT_PAID(
        statusInfo = StatusBadge(
            text = Text.StringRes(R.string.paid_payment),
            icon = R.drawable.ic_status_money,
            iconColor = ColorValue.Res(R.color.sn_sys_quaternary_20),
            backgroundColor = ColorValue.Res(R.color.sn_sys_quaternary_95),
            textColor = ColorValue.Res(R.color.sn_sys_quaternary_50),
        )

    ),
    /**
     * Chosen when uploadStatus equals DocumentLocal's pending-upload status name, which outranks
     * every payment state.
     */
    PENDING_UPLOAD(
        statusInfo = StatusBadge(
            text = Text.StringRes(R.string.pending_upload),
            icon = R.drawable.ic_sand_clock,
            iconColor = ColorValue.Res(R.color.sn_sys_neutral_20),
            backgroundColor = ColorValue.Res(R.color.sn_sys_neutral_96),
            textColor = ColorValue.Res(R.color.sn_sys_neutral_50)
        )
    ),
    /**
     * Mapped from the status text "Waiting for me: View" when paymentStatus is "none". It uses the
     * same eye icon and neutral-variant colours as RECEIVED_AS_VIEW_ONLY.
     */
    WAITING_FOR_ME_VIEW(
        statusInfo = StatusBadge(
            text = Text.StringRes(R.string.waiting_for_me_view),
            icon = R.drawable.ic_status_eye,
            iconColor = ColorValue.Res(R.color.sn_sys_neutral_variant_20),
            backgroundColor = ColorValue.Res(R.color.sn_sys_neutral_variant_90),
            textColor = ColorValue.Res(R.color.sn_sys_neutral_variant_50)
        )
    ),
    /**
     * Mapped from "Received as View Only" under the same "none" payment condition.
     */
    RECEIVED_AS_VIEW_ONLY(
        statusInfo = StatusBadge(
            text = Text.StringRes(R.string.received_as_view_only),
            icon = R.drawable.ic_status_eye,
            iconColor = ColorValue.Res(R.color.sn_sys_neutral_variant_20),
            backgroundColor = ColorValue.Res(R.color.sn_sys_neutral_variant_90),
            textColor = ColorValue.Res(R.color.sn_sys_neutral_variant_50)
        )
    ),
    /**
     * Mapped from the exact text "Waiting for me". The match is case-sensitive, so any other
     * spelling gives no badge.
     */
    WAITING_FOR_ME(
        statusInfo = StatusBadge(
            text = Text.StringRes(R.string.waiting_for_me),
            icon = R.drawable.ic_status_time,
            iconColor = ColorValue.Res(R.color.sn_sys_primary_20),
            backgroundColor = ColorValue.Res(R.color.sn_sys_primary_90),
            textColor = ColorValue.Res(R.color.sn_sys_primary_50)
        )
    ),
    /**
     * Mapped from "Waiting for others"; WAITING_FOR_UNKNOWN copies this styling exactly.
     */
    WAITING_FOR_OTHERS(
        statusInfo = StatusBadge(
            text = Text.StringRes(R.string.waiting_for_others),
            icon = R.drawable.ic_status_time,
            iconColor = ColorValue.Res(R.color.sn_sys_quinary_20),
            backgroundColor = ColorValue.Res(R.color.sn_sys_quinary_95),
            textColor = ColorValue.Res(R.color.sn_sys_secondary_40)
        )
    ),
    /**
     * Mapped from "Signed" when paymentStatus is "none".
     */
    SIGNED(
        statusInfo = StatusBadge(
            text = Text.StringRes(R.string.signed),
            icon = R.drawable.ic_status_success,
            iconColor = ColorValue.Res(R.color.sn_sys_tertiary_20),
            backgroundColor = ColorValue.Res(R.color.sn_sys_tertiary_95),
            textColor = ColorValue.Res(R.color.sn_sys_tertiary_50)
        )
    ),
    /**
     * In DocumentStateMapper it appears only as the secondary badge, next to a primary status on
     * drafts without a group. UNFINISHED shares its icon and senary colours.
     */
    DRAFT(
        statusInfo = StatusBadge(
            text = Text.StringRes(R.string.draft),
            icon = R.drawable.ic_status_success,
            iconColor = ColorValue.Res(R.color.sn_sys_senary_10),
            backgroundColor = ColorValue.Res(R.color.sn_sys_senary_95),
            textColor = ColorValue.Res(R.color.sn_sys_senary_30)
        )
    ),
    /**
     * Same icon and colours as DRAFT, differing only in text.
     */
    UNFINISHED(
        statusInfo = StatusBadge(
            text = Text.StringRes(R.string.doc_status_unfinished),
            icon = R.drawable.ic_status_success,
            iconColor = ColorValue.Res(R.color.sn_sys_senary_10),
            backgroundColor = ColorValue.Res(R.color.sn_sys_senary_95),
            textColor = ColorValue.Res(R.color.sn_sys_senary_30)
        )
    ),
    /**
     * Uses the error icon and error palette, shared with EXPIRED and DELIVERY_FAILED; only the
     * text tells the three apart.
     */
    DECLINED(
        statusInfo = StatusBadge(
            text = Text.StringRes(R.string.doc_status_declined),
            icon = R.drawable.ic_status_error,
            iconColor = ColorValue.Res(R.color.sn_sys_error_20),
            backgroundColor = ColorValue.Res(R.color.sn_sys_error_95),
            textColor = ColorValue.Res(R.color.sn_sys_error_50)
        )
    ),
    EXPIRED(
        statusInfo = StatusBadge(
            text = Text.StringRes(R.string.doc_status_expired),
            icon = R.drawable.ic_status_error,
            iconColor = ColorValue.Res(R.color.sn_sys_error_20),
            backgroundColor = ColorValue.Res(R.color.sn_sys_error_95),
            textColor = ColorValue.Res(R.color.sn_sys_error_50)
        )
    ),
    DELIVERY_FAILED(
        statusInfo = StatusBadge(
            text = Text.StringRes(R.string.doc_status_delivery_failed),
            icon = R.drawable.ic_status_error,
            iconColor = ColorValue.Res(R.color.sn_sys_error_20),
            backgroundColor = ColorValue.Res(R.color.sn_sys_error_95),
            textColor = ColorValue.Res(R.color.sn_sys_error_50)
        )
    ),
    /**
     * Styled exactly like WAITING_FOR_OTHERS, with its own text.
     */
    WAITING_FOR_UNKNOWN(
        statusInfo = StatusBadge(
            text = Text.StringRes(R.string.waiting_for_unknown),
            icon = R.drawable.ic_status_time,
            iconColor = ColorValue.Res(R.color.sn_sys_quinary_20),
            backgroundColor = ColorValue.Res(R.color.sn_sys_quinary_95),
            textColor = ColorValue.Res(R.color.sn_sys_secondary_40)
        )
    )
}
