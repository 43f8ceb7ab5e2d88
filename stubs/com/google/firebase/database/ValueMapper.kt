// Stand-in for Firebase Realtime Database (not served): converts between the app's values and the
// tree's plain form. Nodes are sorted maps of non-null children; leaves are String, Long, Double
// and Boolean. Model classes map through their getters and setters (key from @PropertyName, else
// the property name), and are read back through their no-argument constructor.
package com.google.firebase.database

import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.util.TreeMap

object ValueMapper {

    /** Keys that are integers come first, in numeric order, then the others as text. */
    val KEY_ORDER = Comparator<String> { a, b ->
        val ia = a.toIntOrNull()
        val ib = b.toIntOrNull()
        when {
            ia != null && ib != null -> ia.compareTo(ib)
            ia != null -> -1
            ib != null -> 1
            else -> a.compareTo(b)
        }
    }

    @JvmStatic
    fun toTree(value: Any?): Any? = when (value) {
        null -> null
        is String, is Boolean -> value
        is Double, is Float -> value.toDouble()
        is Number -> value.toLong()
        is Char -> value.toString()
        is Enum<*> -> value.name
        // The server timestamp placeholder becomes the time of the write.
        ServerValue.TIMESTAMP -> System.currentTimeMillis()
        is Map<*, *> -> node(value.entries.associate { (k, v) -> k.toString() to toTree(v) })
        is Iterable<*> -> node(value.withIndex().associate { (i, v) -> i.toString() to toTree(v) })
        is Array<*> -> toTree(value.asList())
        else -> node(value.javaClass.methods.filter { isAccessor(it, 0) }
            .mapNotNull { m -> propertyName(m)?.let { it to toTree(m.invoke(value)) } }
            .toMap())
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> fromTree(data: Any?, type: Class<T>): T? = convert(data, type) as T?

    private fun node(entries: Map<String, Any?>): Any? {
        val map = TreeMap<String, Any>(KEY_ORDER)
        entries.forEach { (k, v) -> if (v != null) map[k] = v }
        return map.ifEmpty { null }
    }

    private fun convert(data: Any?, type: Type): Any? {
        if (data == null) return null
        if (type is WildcardType) return convert(data, type.upperBounds[0])
        if (type is ParameterizedType) {
            val raw = type.rawType as Class<*>
            val args = type.actualTypeArguments
            return when {
                Map::class.java.isAssignableFrom(raw) ->
                    asMap(data, type).entries.associateTo(LinkedHashMap()) { (k, v) -> k to convert(v, args[1]) }
                Collection::class.java.isAssignableFrom(raw) ->
                    asMap(data, type).values.map { convert(it, args[0]) }
                else -> convert(data, raw)
            }
        }
        val cls = type as? Class<*> ?: return plain(data)
        return when {
            cls == Any::class.java || Map::class.java.isAssignableFrom(cls) -> plain(data)
            cls == String::class.java -> data as? String ?: mismatch(data, cls)
            cls in BOOLEANS -> data as? Boolean ?: mismatch(data, cls)
            cls in LONGS -> (data as? Number ?: mismatch(data, cls)).toLong()
            cls in INTS -> (data as? Number ?: mismatch(data, cls)).toInt()
            cls in DOUBLES -> (data as? Number ?: mismatch(data, cls)).toDouble()
            cls in FLOATS -> (data as? Number ?: mismatch(data, cls)).toFloat()
            cls.isEnum -> cls.enumConstants.firstOrNull { (it as Enum<*>).name == data } ?: mismatch(data, cls)
            Collection::class.java.isAssignableFrom(cls) -> asMap(data, cls).values.map { plain(it) }
            else -> toBean(asMap(data, cls), cls)
        }
    }

    private fun toBean(map: Map<String, Any?>, cls: Class<*>): Any {
        val constructor = try {
            cls.getDeclaredConstructor()
        } catch (e: NoSuchMethodException) {
            throw DatabaseException("Class ${cls.name} does not define a no-argument constructor.")
        }
        constructor.isAccessible = true
        val bean = constructor.newInstance()
        cls.methods.filter { isAccessor(it, 1) }.forEach { setter ->
            val name = propertyName(setter) ?: return@forEach
            if (map.containsKey(name)) {
                setter.invoke(bean, convert(map[name], setter.genericParameterTypes[0]))
            }
        }
        return bean
    }

    private fun plain(data: Any?): Any? =
        if (data is Map<*, *>) data.entries.associateTo(LinkedHashMap()) { (k, v) -> k to plain(v) } else data

    @Suppress("UNCHECKED_CAST")
    private fun asMap(data: Any, type: Type): Map<String, Any?> = data as? Map<String, Any?> ?: mismatch(data, type)

    private fun mismatch(data: Any, type: Type): Nothing =
        throw DatabaseException("Can't convert object of type ${data.javaClass.name} to type $type")

    private fun isAccessor(m: Method, parameters: Int) = m.parameterCount == parameters &&
        !Modifier.isStatic(m.modifiers) && !m.isSynthetic && !m.isBridge && m.declaringClass != Any::class.java

    private fun propertyName(m: Method): String? {
        m.getAnnotation(PropertyName::class.java)?.let { return it.value }
        val name = m.name
        val bare = when {
            m.parameterCount == 1 && name.startsWith("set") -> name.substring(3)
            m.parameterCount == 0 && name.startsWith("get") -> name.substring(3)
            m.parameterCount == 0 && name.startsWith("is") && m.returnType in BOOLEANS -> name.substring(2)
            else -> return null
        }
        return bare.takeIf { it.isNotEmpty() }?.replaceFirstChar { it.lowercaseChar() }
    }

    private val BOOLEANS: Set<Class<*>?> = setOf(Boolean::class.javaObjectType, Boolean::class.javaPrimitiveType)
    private val LONGS: Set<Class<*>?> = setOf(Long::class.javaObjectType, Long::class.javaPrimitiveType)
    private val INTS: Set<Class<*>?> = setOf(Int::class.javaObjectType, Int::class.javaPrimitiveType)
    private val DOUBLES: Set<Class<*>?> = setOf(Double::class.javaObjectType, Double::class.javaPrimitiveType)
    private val FLOATS: Set<Class<*>?> = setOf(Float::class.javaObjectType, Float::class.javaPrimitiveType)
}
