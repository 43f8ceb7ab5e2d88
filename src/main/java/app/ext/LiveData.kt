/*
 * Builds derived LiveData by attaching sources to a MediatorLiveData through lambda-backed
 * observers, so results only update while the result is observed; debounce and postValueDelayed
 * schedule work on the main looper.
 */
package app.ext

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import androidx.lifecycle.switchMap

/**
 * Each source emission replaces this mediator's value with resultFunction of it; returns this for
 * chaining.
 */
fun <T, R> MediatorLiveData<R>.addMappedSource(source: LiveData<T>, resultFunction: (T) -> R): MediatorLiveData<R> {
    addSource(source, FunctionObserver { value -> this@addMappedSource.value = resultFunction(value) })
    return this
}

/**
 * combineFunction gets no arguments and must read the inputs itself; it runs on every emission of
 * any input, and an empty array yields a result that never gets a value.
 */
fun <R> combineSources(input: Array<LiveData<*>>, combineFunction: () -> R): LiveData<R> {
    val result: MediatorLiveData<R> = MediatorLiveData()

    input.forEach { data1 ->
        result.addSource(data1, FunctionObserver {
            result.value = combineFunction()
        })
    }

    return result
}

/**
 * Each emission cancels the pending runnable and reschedules it, so with timeout 300, emissions at
 * 0 and 200 ms give one update at 500 ms.
 */
fun <T> LiveData<T>.debounce(timeoutMillis: Long): MediatorLiveData<T> {
    val data1 = MediatorLiveData<T>()
    val handler = Handler(Looper.getMainLooper())

    val runnable = Runnable {
        setCurrentValue(data1, this@debounce)
    }

    data1.addSource(this, FunctionObserver {
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, timeoutMillis)
    })

    return data1
}

/**
 * Reads the source's value when the timer fires, so the latest value wins.
 */
private fun <T> setCurrentValue(mld: MediatorLiveData<T>, source: LiveData<T>) {
    mld.value = source.value
}

/** Strings compare by their text. */
private fun String.comparisonKey() = this

/**
 * The first value always passes, even null; after that, null repeated or an equal string is
 * dropped, while null to text, text to null and changed text pass.
 */
fun LiveData<String?>.distinctStrings(): LiveData<String?> {
    val result = MediatorLiveData<String?>()

    result.addSource(this, object : Observer<String?> {
        private var isFirst = true

        fun update(s: String?) {
            val old = result.value
            if (isFirst || (old == null && s != null) || old != null && old.comparisonKey() != s?.comparisonKey()) {
                isFirst = false
                result.value = s
            }
        }

        override fun onChanged(o: String?) {
            update(o)
        }
    })

    return result
}

/**
 * postValue is asynchronous, so value stays unset until the main thread runs the post.
 */
fun <T> postedLiveData(value: T): MutableLiveData<T> {
    val data = MutableLiveData<T>()
    data.postValue(value)

    return data
}

/**
 * Combines this [LiveData] and [other] in a [Pair].
 *
 * @param other the second part of the [Pair].
 *
 * @return the combined [LiveData] with the [Pair] containing values of this and [other].
 */
fun <A, B> LiveData<A>.pairWith(other: LiveData<B>): LiveData<Pair<A, B>> {
    // Each new value of this resubscribes to other; nothing is emitted until other has a value.
    return this.switchMap { thisItem -> other.map { otherItem -> thisItem to otherItem } }
}

/**
 * After the delay, postValue queues another main-thread dispatch, so the value lands no earlier
 * than delayMillis.
 */
fun <T> MutableLiveData<T>.postValueDelayed(value: T, delayMillis: Long) {
    val handler = Handler(Looper.getMainLooper())
    handler.postDelayed({ postValueSafe(this, value) }, delayMillis)
}

private fun <T> postValueSafe(data: MutableLiveData<T>, value: T) {
    data.postValue(value)
}
