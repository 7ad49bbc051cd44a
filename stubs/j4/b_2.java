/* Stand-in for the barcode detector: wraps the native detector and reports barcode results. */
package j4;

import a4.b4_2;

import java.util.Collections;
import java.util.List;

public class b_2 extends i4.b_2<j4.a_2>
{
    public final b4_2 vision;

    public b_2(b4_2 vision, Object unused)
    {
        this.vision = vision;
    }

    // j4.a_2 is spelled out: the inherited processor interface is also named a_2.
    @Override
    public List<j4.a_2> c(int width, int height, int[] pixels)
    {
        String text = vision.a(width, height, pixels);
        return text == null ? Collections.<j4.a_2>emptyList() : Collections.singletonList(new j4.a_2(text));
    }
}
