/*
 * Creates a vf.FeelingsViewModel from the FaceCheckResult that the caller passes as parameter
 * index 0.
 */
package app.di3

import app.model2.FaceCheckResult
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import vf.FeelingsViewModel

class ItemListFactory {
    fun create(c: Scope, p: ParametersHolder): FeelingsViewModel {
        return FeelingsViewModel(p.get<FaceCheckResult>(0))
    }
}
