/* Stand-in for the barcode detector options (j = wanted formats, 256 = QR code). */
package a4;

public class j2_2
{
    public int j;
}
