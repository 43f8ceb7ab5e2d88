package com.mirelix.lavendr.entity.encounteruser

/**
 * The relation between two users as the backend's status string names it.
 */
enum class HistoryStatus {
    NONE, MATCHED, POWERLIKED_HIM, POWERLIKES_ME, LIKED_HIM, LIKES_ME, DISLIKED, UNMATCHED_HIM, UNMATCHED_ME
}
