/* Stand-in for Play services vision Barcode: a detected barcode and its raw text. */
package com.google.android.gms.vision.barcode;

public class Barcode
{
    public final String rawValue;

    public Barcode(String rawText)
    {
        rawValue = rawText;
    }
}
