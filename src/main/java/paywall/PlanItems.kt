/*
 * Groups plan items into annual and monthly lists alongside the full list.
 */
package paywall

data class PlanItems<Item : PlanHolder>(
    val annually: List<Item>,
    val monthly: List<Item>,
    val all: List<Item>
) {
    companion object {
        fun <Item : PlanHolder> List<Item>.partition(): PlanItems<Item> {
            val monthly = arrayListOf<Item>()
            val yearly = arrayListOf<Item>()

            // Input order is kept within each period, and all is the receiver list itself, not a
            // copy.
            for (plan in this) {
                when (plan.plan.isAnnual) {
                    true -> yearly.add(plan)
                    else -> monthly.add(plan)
                }
            }

            return PlanItems(
                annually = yearly,
                monthly = monthly,
                all = this
            )
        }
    }
}
