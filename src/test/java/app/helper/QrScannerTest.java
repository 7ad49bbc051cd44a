/*
 * Robolectric tests that run the home page's QR scan from the menu and from a voice command, with
 * and without a camera and camera permission. frame renders the text as a QR image into a
 * temporary file and names it in the camera.frame property, and scan plays the surface lifecycle
 * the host would drive. Between them the tests check the pasted notebook row and the SMS draft
 * that different codes produce.
 */
package app.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.speech.SpeechRecognizer;

import app.db.TodoDatabase;
import app.home.NoteListActivity;

import com.blogspot.dranelor.voicenotes.Host;
import com.blogspot.dranelor.voicenotes.PageHome;
import com.blogspot.dranelor.voicenotes.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class QrScannerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Puts a QR code of the text in the camera's frame. */
    private void frame(String text) throws Exception {
        // A 200 by 200 module matrix, drawn one pixel per module.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++)
            for (int y = 0; y < 200; y++)
                image.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
        File file = tmp.newFile("frame.png");
        ImageIO.write(image, "png", file);
        // The camera's frame is read from the file this property names.
        System.setProperty("camera.frame", file.getPath());
    }

    /** Plays the host's part: the dialog's surface appears, the frame is decoded, the surface goes. */
    private static void scan(QrScanner scanner) {
        assertTrue(scanner.dialog.isShowing());
        // Creating the surface starts the decode; idling the main looper delivers the result,
        // which dismisses the dialog.
        scanner.surfaceCallback.surfaceCreated(scanner.surfaceHolder);
        ShadowLooper.idleMainLooper();
        assertFalse(scanner.dialog.isShowing());
        scanner.surfaceCallback.surfaceDestroyed(scanner.surfaceHolder);
    }

    /**
     * menu_qrcode scans the frame; the URL becomes a "QR Code" notebook whose child holds a
     * web-type row of it.
     */
    @Test
    public void menuScanPastesTheCodeAsWebRow() throws Exception {
        frame("https://example.org/x");
        // The permission and the camera feature are both set before the page is built, so the menu
        // goes straight to scanning.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        PageHome home = Robolectric.buildActivity(PageHome.class).setup().get();
        Host.runChildren(home);

        home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_qrcode));
        scan(home.qrScanner);
        Host.runChildren(home);

        // The new "QR Code" notebook holds one note and is listed above the existing Examples
        // notebook.
        assertEquals("QR Code | 1\nExamples | 8\n", Host.rows(home));
        Cursor row = home.noteStore.database.queryAll();
        row.moveToFirst();
        // Column 6 of the notebook row is its link id, which names the child database.
        Cursor notes = new TodoDatabase(home, NoteListActivity.dbName(row.getInt(6)), 600).queryAll();
        notes.moveToFirst();
        // Type 0 in column 2 marks a web address, and column 1 holds the scanned URL unchanged.
        assertEquals("0 https://example.org/x", notes.getInt(2) + " " + notes.getString(1));
    }

    /**
     * A "1922:" code opens an SMS draft; reached by the voice command after the camera permission
     * is asked (code 3) and granted. Without a camera nothing happens.
     */
    @Test
    public void voiceScanOf1922CodeOpensSmsDraftAfterGrant() throws Exception {
        frame("1922:hello");
        PageHome home = Robolectric.buildActivity(PageHome.class).setup().get();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_qrcode));
        // With no camera feature the menu neither opens a dialog nor asks for a permission.
        assertNull(home.qrScanner.dialog);
        assertNull(shadowOf(home).getLastRequestedPermission());

        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList("qr code")));
        results.putFloatArray(SpeechRecognizer.CONFIDENCE_SCORES, new float[] {1f});
        // Speech results with the text "qr code" at full confidence trigger the same scan as the
        // menu.
        home.speechInput.listener.onResults(results);
        // The camera is now present but not granted, so the permission is requested with code 3
        // and no dialog opens yet.
        assertEquals(3, shadowOf(home).getLastRequestedPermission().requestCode);
        assertNull(home.qrScanner.dialog);

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Granting for request code 3 resumes the scan that was waiting on the permission.
        home.onRequestPermissionsResult(3, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        while (shadowOf(app).getNextStartedActivity() != null) ;
        scan(home.qrScanner);

        Intent sms = shadowOf(app).getNextStartedActivity();
        // The number before the separator becomes the sms: address, and the text after it becomes
        // the message body.
        assertEquals(Intent.ACTION_SENDTO + " sms:1922 hello", sms.getAction() + " " + sms.getData() + " " + sms.getStringExtra("sms_body"));
    }
}
