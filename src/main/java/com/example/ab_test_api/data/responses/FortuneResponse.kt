package com.example.ab_test_api.data.responses

/**
 * The branch assigned to the user in one experiment; branchId is null when none is assigned.
 */
data class FortuneResponse(val data: FortuneData) {
    data class FortuneData(val branchId: String?)
}
