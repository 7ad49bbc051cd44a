/* Stand-in for a detected barcode (a = its raw text). */
package j4;

public class a_2
{
    public final String a;

    public a_2(String rawText)
    {
        a = rawText;
    }
}
