/*
 * String values for payment status and type, seen from Java as class FieldInvitePaymentRequestKt.
 */
@file:JvmName("FieldInvitePaymentRequestKt")

package com.meltadex.network.responses.document

const val PAYMENT_STATUS_NONE: String = "none"
const val PAYMENT_STATUS_PAID: String = "fulfilled"
const val PAYMENT_STATUS_PENDING: String = "pending"

const val PAYMENT_TYPE_CALCULATED: String = "calculated"
