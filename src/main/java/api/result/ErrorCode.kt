package api.result

/**
 * Error types: the client-side ones set by ApiResponse.fromThrowable and the backend's error
 * types. code and value are the same text, the one an ApiErrorResponse carries as errorType.
 */
enum class ErrorCode {
    UNKNOWN,
    UNKNOWN_HOST,
    FILE_NOT_FOUND,
    TIMEOUT,
    PARSE,
    NO_CONNECTIVITY,
    CONFLICT,
    ERROR_INVALID_PASSWORD,
    ERROR_INVALID_CREDENTIALS,
    ERROR_EMAIL_EXISTS,
    ERROR_SUSPENDED_DEVICE,
    ERROR_ACCOUNT_FREEZE_BY_ADMIN;

    val value: String get() = name
    val code: String get() = name
}
