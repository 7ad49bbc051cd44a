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
    public Context context;
    public final Object cameraLock = new Object();
    public boolean autoFocus;
    public FrameProcessingRunnable frameProcessor;
    private boolean running;

    public CameraSource(Object unused)
    {
    }

    /** Starts the camera: reads the frame and posts its processing to the main looper. */
    public void start(SurfaceHolder holder) throws IOException
    {
        synchronized (cameraLock)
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
        frameProcessor.width = width;
        frameProcessor.height = height;
        frameProcessor.pixels = image.getRGB(0, 0, width, height, null, 0, width);
        new Handler(Looper.getMainLooper()).post(frameProcessor);
    }

    /** Stops the camera: a frame not yet processed is dropped. */
    public void stop()
    {
        synchronized (cameraLock)
        {
            running = false;
        }
    }

    /** Runs the current frame through the detector. */
    public class FrameProcessingRunnable implements Runnable
    {
        public Detector<?> detector;
        int width;
        int height;
        int[] pixels;

        public FrameProcessingRunnable(Detector<?> detector)
        {
            this.detector = detector;
        }

        @Override
        public void run()
        {
            synchronized (cameraLock)
            {
                if (!running || detector == null || pixels == null)
                    return;
            }
            detector.receiveFrame(width, height, pixels);
        }
    }
}
