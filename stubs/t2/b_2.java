/* Stand-in for the interstitial load callback: b(ad) loaded, a(error) failed. */
package t2;

public abstract class b_2 {
    public void a(n2.j_2 adError) { }

    public void b(Object ad) { }
}
