package app.callback2

/** The item action a list layout's binding calls with its bound item (binding variable 19). */
fun interface PhotoHandler<T> {
    fun onSelected(item: T)
}
