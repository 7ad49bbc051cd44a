/* Stand-in for the Play services ObjectWrapper (passes an object to the ads service). */
package com.google.android.gms.dynamic;

public class ObjectWrapper<T> {
    public final T value;

    public ObjectWrapper(T value) {
        this.value = value;
    }
}
