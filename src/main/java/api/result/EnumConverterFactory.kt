/*
 * Lets Retrofit turn enum-typed parameters into strings, using each constant's SerializedName
 * value so request values match the JSON names of the constants.
 */
package api.result

import com.google.gson.annotations.SerializedName
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

class EnumConverterFactory : Converter.Factory() {

    override fun stringConverter(type: Type, annotations: Array<Annotation>,
                                 retrofit: Retrofit): Converter<*, String>? {
        // Returning null for non-enum types lets Retrofit fall through to its other converters.
        if (type is Class<*> && type.isEnum) {
            return Converter<Enum<*>, String> { value -> value.enumLabel() }
        }
        return null
    }

    // Uses the SerializedName annotation value of the constant, falling back to toString()
    private fun Enum<*>.enumLabel(): String {
        val enumLabel = try {
            // Enum constants are public static fields named after the constant, so the annotation
            // is read from that field.
            val enumField = this.javaClass.getField(this.name)
            val annotation = enumField.getAnnotation(SerializedName::class.java)
            annotation?.value
        } catch (e: Exception) {
            null
        } ?: this.toString()
        return enumLabel
    }
}
