/* Stand-in for Play services vision BarcodeDetector: reports the native detector's barcodes. */
package com.google.android.gms.vision.barcode;

import com.google.android.gms.internal.vision.NativeBarcodeDetector;
import com.google.android.gms.vision.Detector;

import java.util.Collections;
import java.util.List;

public class BarcodeDetector extends Detector<Barcode>
{
    public final NativeBarcodeDetector vision;

    public BarcodeDetector(NativeBarcodeDetector vision, Object unused)
    {
        this.vision = vision;
    }

    @Override
    public List<Barcode> detect(int width, int height, int[] pixels)
    {
        String text = vision.decode(width, height, pixels);
        // Gives at most one barcode per call, unlike Play services, which can report several.
        return text == null ? Collections.<Barcode>emptyList() : Collections.singletonList(new Barcode(text));
    }
}
