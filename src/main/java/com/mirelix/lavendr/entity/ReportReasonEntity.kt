/*
 * Holds one report reason's id and text, plus a comment flag that defaults to false.
 */
package com.mirelix.lavendr.entity

data class ReportReasonEntity(
    val id: String,
    val text: String,
    private val hasComment: Boolean = false
)
