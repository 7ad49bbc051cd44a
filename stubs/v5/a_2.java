/* Stand-in for the Play Core task on-complete listener. */
package v5;

public interface a_2<T> {
    void e(l_2<T> task);
}
