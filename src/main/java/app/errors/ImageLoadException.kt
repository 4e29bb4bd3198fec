package app.errors

/**
 * An image could not be read or decoded from its uri.
 */
class ImageLoadException : Exception("Could not load the image")
