package com.meltadex.api_sn_seats

/**
 * User has no subscription
 */
class NoSubscriptionFound : Throwable()
