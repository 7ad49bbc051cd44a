/* Stand-in for an immutable list type used by Play Billing. */
package y3;

import java.util.AbstractList;

public class o_2<E> extends AbstractList<E> {
    private final Object[] items;

    public o_2(Object... items) {
        this.items = items.clone();
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        return (E) items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
