/*
 * Scans a QR code through a camera preview shown in a dialog and passes the decoded text to the
 * note list activity. startScan checks for a camera and the camera permission, builds the dialog
 * around a SurfaceView and registers surfaceCallback. Once the surface exists, surfaceCreated
 * attaches processor to a new barcode detector and starts a CameraSource on the holder. processor
 * stores the first detected value and dismisses the dialog on the UI thread. surfaceDestroyed then
 * releases the camera and routes the result: a leading number of 1922 opens an SMS composer to
 * that number with the rest as the body, and any other result goes to sendResult.
 */
package app.helper;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.home.NoteListActivity;
import app.util.StringUtil;

import com.blogspot.dranelor.voicenotes.R;
import com.google.android.gms.internal.vision.BarcodeDetectorOptions;
import com.google.android.gms.internal.vision.NativeBarcodeDetector;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;

public class QrScanner
{
    public final NoteListActivity host;
    public final Context context;

    public AlertDialog dialog;
    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    public BarcodeDetector barcodeDetector;
    public CameraSource cameraSource;
    /**
     * Cleared by startScan and filled by processor; surfaceDestroyed acts only when it is
     * non-null, so closing the dialog without a scan sends nothing.
     */
    public String scanResult;
    public int count = 0;

    public QrScanner(NoteListActivity host, Context context)
    {
        this.host = host;
        this.context = context;
    }

    /**
     * Runs for each batch of detections from camera frames; runOnUiThread is needed because a
     * dialog must be dismissed on the UI thread.
     */
    public final Detector.Processor<Barcode> processor = new Detector.Processor<Barcode>()
    {
        @Override
        public void receiveDetections(java.util.List<Barcode> detections)
        {
            // The first barcode is the result; closing the dialog destroys the preview surface.
            if (detections.size() > 0)
            {
                scanResult = detections.get(0).rawValue;
                host.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        dialog.dismiss();
                    }
                });
            }
        }
    };

    public final void sendResult()
    {
        // The result is wrapped in percent signs, so abc becomes %abc%, before addLine adds it
        // under the QR Code label.
        host.helpText = "%" + scanResult + '%';
        host.addLine("QR Code", false);
    }

    public final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback()
    {
        // Returns the text after the separator found by StringUtil.findNumberSeparator, or null
        // when the result is blank or the separator index is 0 or not inside the text.
        private String getBody()
        {
            String text = scanResult;
            if (!StringUtil.isBlank(text, true) && !text.isEmpty())
            {
                int separatorIndex = StringUtil.findNumberSeparator(text);
                if (separatorIndex < text.length() && separatorIndex > 0)
                    return StringUtil.substring(text, separatorIndex + 1, -1);
            }
            return null;
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder)
        {
            BarcodeDetectorOptions options = new BarcodeDetectorOptions();
            options.formats = 256;
            NativeBarcodeDetector visionDetector = new NativeBarcodeDetector(context, options);
            barcodeDetector = new BarcodeDetector(visionDetector, null);
            synchronized (barcodeDetector.processorLock)
            {
                barcodeDetector.processor = processor;
            }

            CameraSource source = new CameraSource(null);
            if (context == null)
                throw new IllegalArgumentException("No context supplied.");
            if (barcodeDetector == null)
                throw new IllegalArgumentException("No detector supplied.");
            source.context = context;
            source.autoFocus = true;
            // Frames from the camera reach processor through this runnable, which holds the
            // detector.
            source.frameProcessor = source.new FrameProcessingRunnable(barcodeDetector);
            cameraSource = source;

            try
            {
                // surfaceHolder is the holder the callback was registered on in startScan; an
                // IOException is only logged, which leaves the dialog open with no preview.
                source.start(surfaceHolder);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2)
        {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder)
        {
            // The camera is released first, so it stops whenever the surface goes away, whether or
            // not a code was read.
            releaseCamera(QrScanner.this);

            if (scanResult != null)
            {
                // The number is the part before the separator
                boolean isTw1922Num = false;
                // Only results with more than one part are tested for the special number;
                // single-part results go straight to sendResult.
                if (StringUtil.countParts(scanResult) > 1)
                {
                    String number = scanResult;
                    if (StringUtil.isBlank(number, true))
                        number = null;
                    else if (!number.isEmpty())
                        number = StringUtil.substring(number, 0, StringUtil.findNumberSeparator(number));

                    if (number != null && StringUtil.isNumeric(number) && number.compareTo("1922") == 0)
                        isTw1922Num = true;
                }

                if (isTw1922Num)
                {
                    // For this number, the result also reaches the note list, but only while
                    // voice commands are logged.
                    if (host.logVoiceCommand)
                        sendResult();

                    String body = getBody();

                    // When getBody returns null, no message screen opens, though the result may
                    // already have been sent above.
                    if (body != null)
                    {
                        // ACTION_SENDTO with an sms: URI opens a message composer addressed to
                        // 1922, with the body already filled in.
                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        intent.setData(Uri.parse("sms:1922"));
                        intent.putExtra("sms_body", body);
                        host.startActivitySafely(intent);
                    }
                }
                else
                {
                    sendResult();
                }
            }
        }
    };

    /**
     * Stops the camera and releases the detector under cameraLock, then nulls cameraSource, so a
     * second call, such as from both dismissListener and surfaceDestroyed, does nothing.
     */
    public static void releaseCamera(QrScanner host)
    {
        if (host.cameraSource != null)
        {
            synchronized (host.cameraSource.cameraLock)
            {
                host.cameraSource.stop();

                CameraSource.FrameProcessingRunnable cs = host.cameraSource.frameProcessor;
                if (cs.detector != null)
                {
                    cs.detector.release();
                    // Nulling the detector after release keeps this runnable from releasing it
                    // twice.
                    cs.detector = null;
                }
            }

            host.cameraSource = null;
        }
    }

    public final DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialogInterface, int i)
        {
            releaseCamera(QrScanner.this);
        }
    };

    public void startScan()
    {
        // A device without a camera gets no dialog and no message.
        if (!host.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA))
            return;

        // When this returns false, no dialog is created on this call.
        if (!host.requestPermissionIfNeeded(Manifest.permission.CAMERA, 3))
            return;

        scanResult = null;
        surfaceView = new SurfaceView(context);

        dialog = host.createDialog(context, null, context.getString(R.string.dialog_title_qrcode_scan), null, surfaceView,
                null, dismissListener, true, null);

        surfaceHolder = surfaceView.getHolder();
        // surfaceCreated fires only once the dialog shows the view, so the camera starts after the
        // dialog is on screen.
        surfaceHolder.addCallback(surfaceCallback);
    }
}
