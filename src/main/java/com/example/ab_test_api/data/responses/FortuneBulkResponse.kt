package com.example.ab_test_api.data.responses

/**
 * Branches by experiment name.
 */
data class FortuneBulkResponse(val data: Map<String, FortuneBulkData>)
