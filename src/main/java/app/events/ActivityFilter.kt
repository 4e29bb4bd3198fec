/*
 * Defines a closed set of activity filters, each a single-string wrapper whose default value is
 * the label it exposes through ValueHolder.value.
 */
package app.events

sealed interface ActivityFilter : ValueHolder {
    @JvmInline value class InactivityDays10(override val value: String = "10_inactive_days") : ActivityFilter
    @JvmInline value class InactivityDays14(override val value: String = "14_inactive_days") : ActivityFilter
    @JvmInline value class InactivityDays30(override val value: String = "30_inactive_days") : ActivityFilter
    /**
     * The default applies only to the no-argument constructor, so InactivityDays3("x") would carry
     * "x" as its value.
     */
    @JvmInline value class InactivityDays3(override val value: String = "3_inactive_days") : ActivityFilter
    @JvmInline value class InactivityDays5(override val value: String = "5_inactive_days") : ActivityFilter
    @JvmInline value class InactivityDays7(override val value: String = "7_inactive_days") : ActivityFilter
    @JvmInline value class UserIsActive(override val value: String = "active") : ActivityFilter
}
