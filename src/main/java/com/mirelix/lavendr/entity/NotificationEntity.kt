/*
 * Holds one notification's title, subtitle, type, sound flag, date and optional target screen and
 * link; the date defaults to construction time.
 */
package com.mirelix.lavendr.entity

import java.util.Date

data class NotificationEntity(
        val title: String,
        val subtitle: String,
        val notificationType: String,
        val isSoundEnabled: Boolean = true,
        val date: Date = Date(),
        private val targetScreen: String? = null,
        private val url: String? = null
)
