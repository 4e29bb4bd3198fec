/*
 * Shared base that gives history events a nullable email and an overridable client app name.
 */
package com.meltadex.network.responses.history

abstract class HistoryEventBase(val email: String?, open val clientAppName: String?)
