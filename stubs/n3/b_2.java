/* Stand-in for the wrapper that passes an object to the ads service. */
package n3;

public class b_2<T> {
    public final T value;

    public b_2(T value) {
        this.value = value;
    }
}
