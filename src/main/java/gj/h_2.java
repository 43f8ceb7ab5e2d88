/*
 * Declares an interface whose next() yields another h_2, plus three accessors.
 */
package gj;

import java.util.List;

public interface h_2 {
    public abstract h_2 next();

    public abstract g_2 c();

    public abstract dj.i_2 b();

    public abstract List a();
}
