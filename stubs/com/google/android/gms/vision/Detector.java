/* Stand-in for Play services vision Detector: detects items in a frame and hands them to its processor. */
package com.google.android.gms.vision;

import java.util.List;

public abstract class Detector<T>
{
    public final Object processorLock = new Object();
    public Processor<T> processor;

    /** Receives the items found in each frame. */
    public interface Processor<T>
    {
        void receiveDetections(List<T> detections);
    }

    /** Finds the items in an ARGB frame. */
    public abstract List<T> detect(int width, int height, int[] pixels);

    /** Runs one frame through the detector and hands the result to the processor. */
    public void receiveFrame(int width, int height, int[] pixels)
    {
        List<T> found = detect(width, height, pixels);
        Processor<T> current;
        synchronized (processorLock)
        {
            current = processor;
        }
        if (current != null)
            current.receiveDetections(found);
    }

    /** Releases the detector: no more results reach the processor. */
    public void release()
    {
        synchronized (processorLock)
        {
            processor = null;
        }
    }
}
