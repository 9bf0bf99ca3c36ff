package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A font offered for text: one of the app's fonts in assets/fonts, or one installed into the
 * fonts folder. Its path is the asset path ("fonts/...") or the absolute file path.
 */
public class FontItem {

    private static final String ASSET_FONTS = "fonts";

    private final String name;
    private final String path;
    private final Typeface typeface;

    private FontItem(String name, String path, Typeface typeface) {
        this.name = name;
        this.path = path;
        this.typeface = typeface;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    /** The app's fonts, then the installed ones; a file that is no readable font is left out. */
    public static List<FontItem> loadAll(Context context) {
        List<String> paths = new ArrayList<>();
        try {
            for (String asset : context.getAssets().list(ASSET_FONTS)) {
                paths.add(ASSET_FONTS + "/" + asset);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        File[] installed = new File(Environment.getExternalStorageDirectory(), StoragePaths.FONTS_DIR).listFiles();
        if (installed != null) {
            for (File file : installed) {
                paths.add(file.getAbsolutePath());
            }
        }
        List<FontItem> fonts = new ArrayList<>();
        for (String path : paths) {
            try {
                String name = new File(path).getName();
                int dot = name.lastIndexOf('.');
                fonts.add(new FontItem(dot > 0 ? name.substring(0, dot) : name, path, createTypeface(context, path)));
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return fonts;
    }

    /** The typeface of a path as getPath gives it; the default typeface for null. */
    public static Typeface createTypeface(Context context, String path) {
        if (path == null) {
            return Typeface.DEFAULT;
        }
        return path.startsWith(File.separator) ? Typeface.createFromFile(path)
                                               : Typeface.createFromAsset(context.getAssets(), path);
    }
}
