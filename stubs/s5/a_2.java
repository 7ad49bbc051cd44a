/* Stand-in for the Play In-App Review manager type; e_2 is the working manager. */
package s5;

public interface a_2 {
}
