/*
 * Carries the file that a captured photo is written to.
 */
package app.camera

import java.io.File

class CaptureProperties(val file: File)
