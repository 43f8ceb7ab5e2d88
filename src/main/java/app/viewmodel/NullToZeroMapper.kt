package app.viewmodel

object NullToZeroMapper {
     fun orZero(value: Int?): Int {
        return value ?: 0
    }
}
