/*
 * Extends Exception directly rather than InAppUpdaterException, so handlers for the updater base
 * type do not catch it.
 */
package com.alratia.in_app_updater

class UpdateNotNeededException : Exception()
