package unnamed;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The style that TextInputDialog chooses for a text: its font (a FontItem path, null for the
 * default typeface). The last chosen style is the default of the next text until reset.
 */
public class TextStyle {

    private static TextStyle lastStyle;

    public final String fontPath;

    public TextStyle(String fontPath) {
        this.fontPath = fontPath;
    }

    public static TextStyle getDefault(Context context) {
        return lastStyle != null ? lastStyle : new TextStyle(null);
    }

    static void setDefault(TextStyle style) {
        lastStyle = style;
    }

    public static void reset() {
        lastStyle = null;
    }

    public Typeface getTypeface(Context context) {
        try {
            return FontItem.createTypeface(context, fontPath);
        } catch (RuntimeException e) {
            // A font file removed since it was chosen
            return Typeface.DEFAULT;
        }
    }
}
