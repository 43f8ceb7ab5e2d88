package api.result

/**
 * Error types an ApiErrorResponse carries as errorType: the client-side ones set by
 * ApiResponse.fromThrowable, and the backend's error types as it names them. code and value are
 * the same text.
 */
enum class ErrorCode(val code: String) {
    UNKNOWN("UNKNOWN"),
    UNKNOWN_HOST("UNKNOWN_HOST"),
    FILE_NOT_FOUND("FILE_NOT_FOUND"),
    TIMEOUT("TIMEOUT"),
    PARSE("PARSE"),
    NO_CONNECTIVITY("NO_CONNECTIVITY"),
    CONFLICT("Conflict"),
    ERROR_INVALID_PASSWORD("InvalidPassword"),
    ERROR_INVALID_CREDENTIALS("InvalidCredentials"),
    ERROR_EMAIL_EXISTS("EmailExists"),
    ERROR_SUSPENDED_DEVICE("SuspendedDevice"),
    ERROR_ACCOUNT_FREEZE_BY_ADMIN("E_BLOCKED_USER");

    val value: String get() = code
}
