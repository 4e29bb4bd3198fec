/*
 * Lists the three authentication types a MergedDocGroupAuth can carry.
 */
package com.meltadex.network.responses.d_groups

enum class MergedDocGroupAuthType {
    PASSWORD, SMS, PHONE
}
