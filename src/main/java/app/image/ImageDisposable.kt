package app.image

import coil.request.Disposable

/**
 * Wraps the [Disposable] of an enqueued image request.
 */
class ImageDisposable constructor(
    private val disposable: Disposable
) : Disposable by disposable
