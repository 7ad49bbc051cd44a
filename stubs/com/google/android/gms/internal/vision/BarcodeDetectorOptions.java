/* Stand-in for the barcode detector options (formats: the wanted formats, 256 = QR code). */
package com.google.android.gms.internal.vision;

public class BarcodeDetectorOptions
{
    public int formats;
}
