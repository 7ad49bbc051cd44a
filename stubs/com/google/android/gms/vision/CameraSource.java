/* Stand-in for Play services vision CameraSource: its frame is the image file named by the
   "camera.frame" system property (none or missing file = the camera sees nothing). */
package com.google.android.gms.vision;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class CameraSource
{
    public Context a;
    public final Object b = new Object();
    public boolean f;
    public FrameProcessingRunnable i;
    private boolean running;

    public CameraSource(Object unused)
    {
    }

    /** Starts the camera: reads the frame and posts its processing to the main looper. */
    public void start(SurfaceHolder holder) throws IOException
    {
        synchronized (b)
        {
            if (running)
                return;
            running = true;
        }
        String path = System.getProperty("camera.frame");
        if (path == null || !new File(path).isFile())
            return;
        BufferedImage image = ImageIO.read(new File(path));
        if (image == null)
            throw new IOException("Unreadable camera frame: " + path);
        int width = image.getWidth();
        int height = image.getHeight();
        i.width = width;
        i.height = height;
        i.pixels = image.getRGB(0, 0, width, height, null, 0, width);
        new Handler(Looper.getMainLooper()).post(i);
    }

    /** Stops the camera: a frame not yet processed is dropped. */
    public void stop()
    {
        synchronized (b)
        {
            running = false;
        }
    }

    /** Runs the current frame through the detector. */
    public class FrameProcessingRunnable implements Runnable
    {
        public Detector<?> j;
        int width;
        int height;
        int[] pixels;

        public FrameProcessingRunnable(Detector<?> detector)
        {
            j = detector;
        }

        @Override
        public void run()
        {
            synchronized (b)
            {
                if (!running || j == null || pixels == null)
                    return;
            }
            j.receiveFrame(width, height, pixels);
        }
    }
}
