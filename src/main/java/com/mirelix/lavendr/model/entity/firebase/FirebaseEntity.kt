/*
 * Base class for the Firebase entities, giving each subclass a nullable key.
 */
package com.mirelix.lavendr.model.entity.firebase

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
open class FirebaseEntity(
    var key: String? = null
)
