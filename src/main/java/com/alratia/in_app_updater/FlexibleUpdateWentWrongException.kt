/*
 * Message-less InAppUpdaterException subclass, so a handler for that base type also catches it.
 */
package com.alratia.in_app_updater

class FlexibleUpdateWentWrongException : InAppUpdaterException()
