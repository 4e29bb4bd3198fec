/*
 * Exception signalling missing cloud folder items or current folder data.
 */
package com.meltadex.clouds.abstract_ui

class CloudFolderDataNotFound : Exception("no cloud items (by key FOLDER_ITEMS_KEY) or cloud current folder data (by key CURRENT_FOLDER_KEY) found")
