package com.example.ab_test_api.data.responses

/**
 * The branch of one experiment in a bulk answer; branchName is null when none is assigned.
 */
data class FortuneBulkData(val branchName: String?)
