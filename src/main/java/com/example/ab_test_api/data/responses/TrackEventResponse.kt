package com.example.ab_test_api.data.responses

data class TrackEventResponse(val success: Boolean)
