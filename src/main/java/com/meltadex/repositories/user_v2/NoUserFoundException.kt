/*
 * Internal exception that carries no message or cause of its own.
 */
package com.meltadex.repositories.user_v2

internal class NoUserFoundException : Exception()
