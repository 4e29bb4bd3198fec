package com.meltadex.repositories.signs

/**
 * No signs were found
 */
class NoSignsFoundException : Exception()
