/*
 * Builds a MyProfileViewModel from the String at p index 0, followed by the MyProfileApi obtained
 * from r.
 */
package app.di3

import app.account.MyProfileApi
import app.favorites.MyProfileViewModel

object StringViewModelFactory {
    fun create(r: il.a_2, p: fl.a_2): MyProfileViewModel {
        return MyProfileViewModel(p.b(0, String::class), r.b(MyProfileApi::class, null, null))
    }
}
