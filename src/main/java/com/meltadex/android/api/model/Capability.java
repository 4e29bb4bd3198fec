/*
 * Declares thirteen plain enum constants, with no fields, methods or serialized names.
 */
package com.meltadex.android.api.model;

public enum Capability {
	CAN_ARCHIVE,
	CAN_UNARCHIVE,
	CAN_MAKE_TEMPLATE,
	CAN_ADD_FIELDS,
	CAN_CREATE_SIGNING_LINK,
	CAN_DELETE,
	OFFLINE_CAN_DELETE,
	CAN_ADD_FREEFORM,
	CAN_MOVE,
	CAN_INVITE_TO_SIGN,
	CAN_INVITE_TO_GUIDED_SIGN,
	CAN_CANCEL_SIGNATURE_INVITE,
	CAN_EXPORT
}
