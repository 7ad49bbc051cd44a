/* Stand-in for the camera source: its frame is the image file named by the "camera.frame" system
   property (none or missing file = the camera sees nothing). */
package i4;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class a_2
{
    public Context a;
    public final Object b = new Object();
    public boolean f;
    public a_3 i;
    private boolean running;

    public a_2(Object unused)
    {
    }

    /** Starts the camera: reads the frame and posts its processing to the main looper. */
    public void a(SurfaceHolder holder) throws IOException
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
    public void b()
    {
        synchronized (b)
        {
            running = false;
        }
    }

    /** Runs the current frame through the detector. */
    public class a_3 implements Runnable
    {
        public b_2<?> j;
        int width;
        int height;
        int[] pixels;

        public a_3(b_2<?> detector)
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
            j.e(width, height, pixels);
        }
    }
}
