/*
 * Exception whose message names the field that has no invite id.
 */
package com.meltadex.app.drafts

class FieldInviteNotFoundException(fieldName: String) :
    Exception("Field invite id for $fieldName not found")
