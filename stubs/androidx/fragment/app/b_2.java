/* Stand-in for an AndroidX fragment transaction: collects additions, runs them on commit. */
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    final d0_2 manager;
    final List<Object[]> ops = new ArrayList<Object[]>();

    public b_2(d0_2 manager) {
        this.manager = manager;
    }

    /** Adds the fragment with its view in the container of this id. */
    public b_2 d(int containerId, Fragment fragment) {
        ops.add(new Object[]{containerId, fragment});
        return this;
    }

    /** Commits: every addition is run now, in order. */
    public void f() {
        for (Object[] op : ops) {
            manager.add((Integer) op[0], (Fragment) op[1]);
        }
        ops.clear();
    }
}
