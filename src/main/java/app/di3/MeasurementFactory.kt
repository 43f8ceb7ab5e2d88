/*
 * Builds a MeasurementViewModel from three positional parameters: two Doubles at indices 0 and 1,
 * then an Int at index 2.
 */
package app.di3

import viewmodel.MeasurementViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MeasurementFactory {
    fun create(c: Scope, p: ParametersHolder): MeasurementViewModel {
        return viewmodel.MeasurementViewModel(p.get<Double>(0), p.get<Double>(1), p.get<Int>(2))
    }
}
