/*
 * Role and status strings compared against Member role and status values.
 */
@file:JvmName("TeamDetailedInfoKt")

package com.meltadex.network.responses.teams

const val TEAM_ROLE_ADMIN = "admin"
const val TEAM_ROLE_MEMBER = "member"
const val TEAM_ROLE_PENDING = "pending"
