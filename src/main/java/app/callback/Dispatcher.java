/*
 * Callback contract: dispatch hands off an object, and getContext returns an f_2.
 */
package app.callback;

import pi.f_2;

public interface Dispatcher {
    void dispatch(Object obj);

    f_2 getContext();
}
