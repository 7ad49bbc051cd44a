/* Stand-in for a mobile-ads flag with its default value. */
package r3;

public class s2_2<T> {
    public final String name;
    public final T value;

    public s2_2(String name, T value) {
        this.name = name;
        this.value = value;
    }
}
