/*
 * Gson fills this private name and birthday pair through reflection, and equality and hashing
 * cover both strings.
 */
package com.mirelix.lavendr.model.entity

import com.google.gson.annotations.SerializedName

class CalneLinResult {
    @SerializedName("name")
    private lateinit var name: String
    @SerializedName("birthday")
    private lateinit var birthday: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CalneLinResult) return false

        if (name != other.name) return false
        if (birthday != other.birthday) return false

        return true
    }

    override fun hashCode(): Int {
        // Reading a lateinit field before Gson has set it throws, so hashing, equality and
        // toString need a fully deserialized object.
        var result = name.hashCode()
        result = 31 * result + birthday.hashCode()
        return result
    }

    override fun toString(): String {
        return "CalneLinResult(name=$name, birthday=$birthday)"
    }


}
