/*
 * Holds a nullable authentication type and a nullable step id; either may be absent.
 */
package com.meltadex.network.responses.d_groups

data class MergedDocGroupAuth(val authType: MergedDocGroupAuthType?, val stepId: String?)
