package com.meltadex.network.responses.survey

/**
 * Marker interface with no members.
 */
interface FeedbackItem
