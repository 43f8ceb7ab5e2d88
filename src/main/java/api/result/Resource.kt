/*
 * Wraps data with a loading, success or error status; the companion factories set message and
 * errorType only for errors.
 */
package api.result

data class Resource<T>(
  val status: ResourceStatus,
  val data: T?,
  val message: String?,
  val errorType: String?,
  val statusCode: Int? = null,
) {
  companion object {
    fun <T> success(data: T, statusCode: Int? = null): Resource<T> {
      return Resource(ResourceStatus.SUCCESS, data, null, null, statusCode)
    }

    fun <T> error(msg: String, errorType: String, data: T?, statusCode: Int? = null): Resource<T> {
      return Resource(ResourceStatus.ERROR, data, msg, errorType, statusCode)
    }

    /**
     * Loading may still carry data, while message, errorType and statusCode stay null.
     */
    fun <T> loading(data: T?): Resource<T> {
      return Resource(ResourceStatus.LOADING, data,null,null, null)
    }
  }
}
