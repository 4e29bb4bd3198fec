/*
 * Message-less InAppUpdaterException subclass, caught by any handler written for that base type.
 */
package com.alratia.in_app_updater

class UpdateCanceled : InAppUpdaterException()
