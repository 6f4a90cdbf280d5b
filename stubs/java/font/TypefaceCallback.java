// Stand-in for the font loader's callback that receives a loaded typeface.
package font;

import android.graphics.Typeface;

public interface TypefaceCallback {
    void onTypefaceReady(Typeface typeface);
}
