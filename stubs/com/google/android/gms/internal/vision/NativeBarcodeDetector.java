/* Stand-in for the native barcode detector: decodes QR codes in a frame with ZXing. */
package com.google.android.gms.internal.vision;

import android.content.Context;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Collections;

public class NativeBarcodeDetector
{
    public final Context context;
    public final BarcodeDetectorOptions options;

    public NativeBarcodeDetector(Context context, BarcodeDetectorOptions options)
    {
        this.context = context;
        this.options = options;
    }

    /** Returns the text of the QR code in the ARGB frame, or null when none is found or asked for. */
    public String decode(int width, int height, int[] pixels)
    {
        if ((options.formats & 256) == 0)
            return null;
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try
        {
            return new QRCodeReader().decode(bitmap, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        }
        catch (ReaderException e)
        {
            return null;
        }
    }
}
