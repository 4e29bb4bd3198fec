package app.base2

import app.editor.images.ImageListBase

/**
 * Inherits all behaviour from ImageListBase unchanged.
 */
class ProviderStub : ImageListBase()
