/*
 * Completion listener attached to the in-app review flow; it keeps nothing from the activity and
 * ignores the result.
 */
package app.helper;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public class ReviewCompleteListener implements OnCompleteListener<Void> {
    public ReviewCompleteListener(MainActivity ac) { }

    @Override public void onComplete(Task task) { }
}
