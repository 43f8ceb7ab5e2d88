/*
 * Holds four float edges of a view tree node; the package-private constructor stores its width and
 * height arguments directly as right and bottom.
 */
package app.viewtree;

import java.io.Serializable;

/**
 * Represents view tree node bounds.
 */
public class Bounds implements Serializable {

    public float left;
    public float top;
    public float right;
    public float bottom;

    Bounds(float left, float top, float width, float height) {
        this.left = left;
        this.top = top;
        this.right = width;
        this.bottom = height;
    }
}
