/*
 * An empty abstract base type that declares no members of its own.
 */
package app.imaging;

public abstract class ImageSource {
}
