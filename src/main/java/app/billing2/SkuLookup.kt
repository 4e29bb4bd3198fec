/*
 * Finds the first plan in the map whose feature names include productName, otherwise returns null.
 */
package app.billing2

import app.paywall2.Feature
import app.paywall2.Plan

internal object SkuLookup {
    fun findKeyByProductName(map: Map<Plan, Array<Feature>>, productName: String?): Plan? {
        for ((key, featureList) in map) {
            if (featureList.map { it.name }.contains(productName)) {
                return key
            }
        }
        return null
    }
}
