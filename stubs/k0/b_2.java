/* Stand-in for AndroidX's auto-sizeable text view interface. */
package k0;

public interface b_2 {
    void setAutoSizeTextTypeWithDefaults(int autoSizeTextType);
}
