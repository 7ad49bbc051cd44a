/* Stand-in for the mobile-ads banner listener: c closed, d failed to load, f loaded, g opened. */
package n2;

public abstract class b_2 {
    public void c() { }

    public void d(j_2 adError) { }

    public void f() { }

    public void g() { }
}
