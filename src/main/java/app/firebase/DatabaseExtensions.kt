/*
 * Extension on ha.a_2 that returns the default FirebaseDatabase instance and ignores the receiver.
 */
package app.firebase

import com.google.firebase.database.FirebaseDatabase

fun ha.a_2.getDatabase(): FirebaseDatabase = FirebaseDatabase.getInstance()
