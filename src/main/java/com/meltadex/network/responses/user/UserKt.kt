/*
 * Holds a top-level constant, which Java code reaches through the UserKt class.
 */
@file:JvmName("UserKt")

package com.meltadex.network.responses.user

const val LEVEL_FREE_TRIAL_DOC_COUNT = 10
