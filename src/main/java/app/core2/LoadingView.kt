package app.core2

/**
 * A screen that shows its view model's loading state; its binding takes it as the event handler.
 */
interface LoadingView
