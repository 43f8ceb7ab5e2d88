/*
 * An internal subtype of Message that adds no members of its own.
 */
package com.mirelix.lavendr.model.entity.view

internal interface SnapMessage : Message
