/*
 * Exception with a fixed message for a missing cloud type setting.
 */
package com.meltadex.clouds.abstract_ui

class CloudSettingsNotFound : Exception("no cloud type (by key CLOUD_TYPE_KEY) found")
