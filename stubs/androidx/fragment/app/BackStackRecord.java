/* Stand-in for AndroidX BackStackRecord (a FragmentTransaction): collects additions, runs them on commit. */
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class BackStackRecord {
    final FragmentManager manager;
    final List<Object[]> ops = new ArrayList<Object[]>();

    public BackStackRecord(FragmentManager manager) {
        this.manager = manager;
    }

    /** Adds the fragment with its view in the container of this id. */
    public BackStackRecord add(int containerId, Fragment fragment) {
        ops.add(new Object[]{containerId, fragment});
        return this;
    }

    /** Commits: every addition is run now, in order. */
    public void commit() {
        for (Object[] op : ops) {
            manager.add((Integer) op[0], (Fragment) op[1]);
        }
        ops.clear();
    }
}
