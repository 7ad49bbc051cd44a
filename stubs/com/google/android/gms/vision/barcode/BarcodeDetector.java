/* Stand-in for Play services vision BarcodeDetector: reports the native detector's barcodes. */
package com.google.android.gms.vision.barcode;

import a4.b4_2;

import com.google.android.gms.vision.Detector;

import java.util.Collections;
import java.util.List;

public class BarcodeDetector extends Detector<Barcode>
{
    public final b4_2 vision;

    public BarcodeDetector(b4_2 vision, Object unused)
    {
        this.vision = vision;
    }

    @Override
    public List<Barcode> detect(int width, int height, int[] pixels)
    {
        String text = vision.a(width, height, pixels);
        return text == null ? Collections.<Barcode>emptyList() : Collections.singletonList(new Barcode(text));
    }
}
