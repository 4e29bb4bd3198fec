/*
 * Exception raised when the create-folder flow has no folder id.
 */
package com.meltadex.clouds.abstract_ui

class FolderIdToCreateFolderBotFound : Exception("On create folder flow - no folder id found")
