package com.meltadex.repositories.signs

/**
 * Exception which means that the signs were not loaded and need to be loaded
 */
class NeedToLoadSignsException : Exception()
