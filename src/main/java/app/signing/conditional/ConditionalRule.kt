/*
 * Lists the rule kinds a conditional field can use, each paired with a string resource for its
 * label. The rules come in positive and negated pairs covering filled-in, signed, checked,
 * dropdown-value and uploaded states.
 */
package app.signing.conditional

import com.meltadex.android.R

enum class ConditionalRule(val labelRes: Int) {
    FILL_IN(R.string.rule_for_conditional_is_filled_in),
    NOT_FILL_IN(R.string.rule_for_conditional_is_not_filled_in),
    SIGNED(R.string.rule_for_conditional_is_signed),
    NOT_SIGNED(R.string.rule_for_conditional_is_not_signed),
    CHECKED(R.string.rule_for_conditional_is_checked),
    NOT_CHECKED(R.string.rule_for_conditional_is_not_checked),
    DROPDOWN_IS(R.string.rule_for_conditional_dropdown_is),
    DROPDOWN_IS_NOT(R.string.rule_for_conditional_dropdown_is_not),
    UPLOADED(R.string.rule_for_conditional_is_uploaded),
    NOT_UPLOADED(R.string.rule_for_conditional_is_not_uploaded)
}
