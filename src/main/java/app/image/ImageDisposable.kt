package app.image

import c0.Disposable

/**
 * Wraps the [Disposable] of an enqueued image request.
 */
class ImageDisposable constructor(
    private val disposable: Disposable
) : Disposable by disposable
