// Stand-in for Firebase Realtime Database (not served): the mapping annotations the app's models use.
package com.google.firebase.database

/** Names the database key of a property; put on its getter and setter. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER, AnnotationTarget.FIELD)
annotation class PropertyName(val value: String)

/** Keys without a matching property are skipped when a node is read into the class. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class IgnoreExtraProperties
