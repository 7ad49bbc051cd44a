/* Stand-in for the vision detector base: detects items in a frame and hands them to its processor. */
package i4;

import java.util.List;

public abstract class b_2<T>
{
    public final Object a = new Object();
    public a_2<T> b;

    /** Receives the items found in each frame. */
    public interface a_2<T>
    {
        void a(List<T> detections);
    }

    /** Finds the items in an ARGB frame. */
    public abstract List<T> c(int width, int height, int[] pixels);

    /** Runs one frame through the detector and hands the result to the processor. */
    public void e(int width, int height, int[] pixels)
    {
        List<T> found = c(width, height, pixels);
        a_2<T> processor;
        synchronized (a)
        {
            processor = b;
        }
        if (processor != null)
            processor.a(found);
    }

    /** Releases the detector: no more results reach the processor. */
    public void d()
    {
        synchronized (a)
        {
            b = null;
        }
    }
}
