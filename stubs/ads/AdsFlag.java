/* Stand-in for a mobile-ads flag with its default value. */
package ads;

public class AdsFlag<T> {
    public final String name;
    public final T value;

    public AdsFlag(String name, T value) {
        this.name = name;
        this.value = value;
    }
}
