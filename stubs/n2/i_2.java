/* Stand-in for the full-screen ad callback: a shown, b failed to show, c dismissed. */
package n2;

public abstract class i_2 {
    public void a() { }

    public void b(a_2 adError) { }

    public void c() { }
}
