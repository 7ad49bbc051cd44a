/* Stand-in for AndroidX AutoSizeableTextView: auto-size text calls for text views before Android 8.1. */
package androidx.core.widget;

public interface AutoSizeableTextView {
    void setAutoSizeTextTypeWithDefaults(int autoSizeTextType);
}
