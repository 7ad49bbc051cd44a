package app.helper;

/**
 * The review outcome is ignored, and the activity passed in is not kept.
 */
public class ReviewCompleteListener implements v5.a_2<Void> {
    public ReviewCompleteListener(MainActivity ac) { }

    @Override public void e(v5.l_2 task) { }
}
