package com.meltadex.actions_usecases

/**
 * The signing link could not be made because the account reached its usage limit.
 */
class CannotCreateLinkDueToUbmLimits : Exception("Signing link usage limit reached")
