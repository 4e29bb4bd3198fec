/*
 * Empty marker interface that InviteSms implements so invite entries can share one type.
 */
package com.meltadex.network.body.d_groups

interface InviteType
