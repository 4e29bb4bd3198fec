/*
 * Open, message-less Exception base extended by FlexibleUpdateWentWrongException,
 * ImmediateUpdateWentWrongException and UpdateCanceled.
 */
package com.alratia.in_app_updater

open class InAppUpdaterException : Exception()
