package unnamed;

import android.os.Environment;

import java.io.File;

/**
 * Folders on external storage: the app's own folder (working copies, shared files), the installed
 * fonts and the public folder that saved pictures go to. The names are relative to the storage
 * root.
 */
public final class StoragePaths {

    public static final String APP_DIR = "TextOnPhotos";
    public static final String FONTS_DIR = APP_DIR + File.separator + "fonts";
    public static final String SAVE_DIRECTORY = Environment.DIRECTORY_PICTURES + File.separator + "Text On Photos";

    public static final File appDirectory = new File(Environment.getExternalStorageDirectory(), APP_DIR);

    private StoragePaths() {
    }
}
