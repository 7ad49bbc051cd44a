/* Stand-in for the storage compat helper; only its lock object is read. */
package compat;

public class StorageCompat {

    public static final Object lock = new Object();
}
