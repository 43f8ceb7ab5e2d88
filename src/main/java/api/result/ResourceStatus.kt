package api.result

enum class ResourceStatus { SUCCESS, ERROR, LOADING }
