package com.meltadex.file_converter

import app.media.MenuItem2

/**
 * The converter has no way to turn a file of [fileType] into a PDF.
 */
class UnsupportedFileTypeToConvert(val fileType: MenuItem2) :
    Exception("Unsupported file type to convert: ${fileType.javaClass.simpleName}")
