package com.mirelix.lavendr.entity.feelings

/**
 * The moods a user can share; the backend and notifications name them in lower case.
 */
enum class FeelingsEntityType {
    BLESSED, CHALLENGED, CRAPPY, EXCITED, FABULOUS, HAPPY, HORNY, LAZY, LONELY, LOVED, PERPLEXED, SAD, TIRED, WONDERFUL, NONE
}
