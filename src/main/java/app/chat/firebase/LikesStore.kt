package app.chat.firebase

import androidx.lifecycle.LiveData

interface LikesStore {

    fun setLikesCount(count: Int = 0)

    fun getLikesCount(): LiveData<Int?>
}
