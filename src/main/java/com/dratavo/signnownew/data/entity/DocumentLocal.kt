/*
 * Names the document table as a shared constant.
 */
package com.dratavo.signnownew.data.entity

const val DOCUMENT_TABLE = "document"
