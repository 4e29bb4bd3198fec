/*
 * Exception signalling that CloudActivity finished without returning any result.
 */
package com.meltadex.app_clouds.other

class NoCloudResultFound :
    Exception("CloudActivity did not return any result")
