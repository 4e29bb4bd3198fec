/*
 * Message-less subclass of InAppUpdaterException, which handlers for the base type will also
 * catch.
 */
package com.alratia.in_app_updater

class ImmediateUpdateWentWrongException : InAppUpdaterException()
