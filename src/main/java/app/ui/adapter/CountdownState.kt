/*
 * Counts down from construction to targetTime once per second, turning the remaining milliseconds
 * into a TimerViewState held in Compose state. The timer starts as soon as the object is built,
 * readers see updates through getState, and onCleared stops it.
 */
package app.ui.adapter

import android.os.CountDownTimer
import androidx.compose.runtime.mutableStateOf
import app.ui.base.BaseViewModel
import java.util.Date

/**
 * Countdown view model, responsible for updating the countdownView state to target time
 */
open class CountdownState(private val targetTime: Long?) : BaseViewModel() {

    private val state = mutableStateOf(TimerViewState())

    /**
     * Captured once at construction; the duration is target minus this value, so a null target
     * gives zero.
     */
    private val startMillis: Long = Date().time

    /**
     * Formatting the difference between target and current time
     */
    private val timer: CountDownTimer = object : CountDownTimer(
        (targetTime ?: startMillis) - startMillis, 1000
    ) {
        // Splits the remaining time into whole days plus remainders: 90,061,000 ms gives 1 day, 1
        // hour, 1 minute, 1 second.
        override fun onTick(millisUntilFinished: Long) {
            updateState(
                TimerViewState(
                    (millisUntilFinished / (1000 * 60 * 60 * 24)).toInt(),
                    ((millisUntilFinished / (1000 * 60 * 60)) % 24).toInt(),
                    ((millisUntilFinished / (1000 * 60)) % 60).toInt(),
                    ((millisUntilFinished / 1000).toInt() % 60),
                    false
                )
            )
        }

        override fun onFinish() =
            updateState(TimerViewState(timerExpired = true))
    }.also(CountDownTimer::start)

    /**
     * @property state Timer state
     */
    val getState: TimerViewState
        get() = state.value

    /**
     * @param state Timer state
     */
    private fun updateState(state: TimerViewState) {
        this.state.value = state
    }

    override fun onCleared() {
        // Cancelled so no further ticks update state after the model is cleared.
        timer.cancel()
        super.onCleared()
    }
}
