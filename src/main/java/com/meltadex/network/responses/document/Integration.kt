/*
 * Declares a class with no properties or members, carrying only its type.
 */
package com.meltadex.network.responses.document

class Integration
