/*
 * Drives SettingsActivity's single-choice dialogs and then checks that the editor follows the
 * stored choices. The choose helper opens a row's dialog and taps an option, which stores the
 * choice in AppPreferences. StyleActivity instances opened later through Ui.openEditor then show
 * that choice in the file they save or in the working copy they make. setUp must run
 * Ui.prepareDevice first, so that external storage is mounted and AsyncTasks wait for Ui.runTasks.
 */
package com.prirazo.textphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.prirazo.textphoto.setting.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;

import unnamed.AppPreferences;
import unnamed.StoragePaths;

/** The settings, and the editor obeying them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Ui.prepareDevice();
    }

    /** Opens the row's dialog in Settings and taps the option. */
    private static Dialog choose(int rowId, int option) {
        // Each call builds a new SettingsActivity, so the latest dialog afterwards is the one this
        // row's click opened.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Ui.click(settings.findViewById(rowId));
        // This relies on the row showing its dialog during Ui.click, before getLatestDialog is
        // read.
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf((ListView) dialog.findViewById(R.id.setting_dialog_body)).performItemClick(option);
        return dialog;
    }

    private StyleActivity openPhoto(String name, int width, int height) throws Exception {
        File photo = Ui.writeImage(name, width, height);
        // ACTION_EDIT with a file uri. The photo is written under external storage, which setUp
        // has mounted.
        return Ui.openEditor(new Intent(app, StyleActivity.class).setAction(Intent.ACTION_EDIT)
                                     .setData(Uri.fromFile(photo)));
    }

    @Test
    public void eachRowOpensItsSingleChoiceDialogAndStoresTheTap() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Ui.click(settings.findViewById(R.id.output_format));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.setting_dialog_body);
        assertEquals(app.getString(R.string.image_compress),
                     ((TextView) dialog.findViewById(R.id.setting_dialog_title)).getText().toString());
        assertEquals("PNG", list.getAdapter().getItem(1));
        // Nothing is stored yet, so the first option, index 0, is the checked one.
        assertEquals(0, list.getCheckedItemPosition());
        shadowOf(list).performItemClick(1);
        assertEquals(1, AppPreferences.getInstance(app).getInt("output_format"));
        Ui.click(dialog.findViewById(R.id.setting_dialog_button));
        assertFalse(dialog.isShowing());

        // The image size row is expected to retitle and refill the same dialog, which is why
        // dialog and list are not fetched again before the next asserts.
        Ui.click(settings.findViewById(R.id.image_size));
        assertEquals(app.getString(R.string.image_size),
                     ((TextView) dialog.findViewById(R.id.setting_dialog_title)).getText().toString());
        assertEquals(3, list.getAdapter().getCount());
        Ui.click(settings.findViewById(R.id.output_format));
        // Reopening the output format row after the image size row checks the stored choice, index
        // 1, again. So the checked item comes from the preference, not from the list's last state.
        assertEquals("the stored choice is checked", 1, list.getCheckedItemPosition());

        // The action bar's home item must finish Settings.
        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(settings.isFinishing());
    }

    private static File onlySavedFile() {
        // File.listFiles returns null when the folder is missing, so a missing save folder fails
        // here with a NullPointerException instead of the count assert.
        File[] saved = new File(Environment.getExternalStorageDirectory(), StoragePaths.SAVE_DIRECTORY).listFiles();
        assertEquals(1, saved.length);
        return saved[0];
    }

    @Test
    public void outputFormatChoiceIsTheFormatTheEditorSaves() throws Exception {
        choose(R.id.output_format, 1);
        StyleActivity editor = openPhoto("DCIM/a.jpg", 300, 200);
        Ui.click(editor.findViewById(R.id.btn_save));
        Ui.runTasks();
        File png = onlySavedFile();
        assertTrue(png.getName().endsWith(".png"));
        byte[] signature = new byte[4];
        try (FileInputStream in = new FileInputStream(png)) {
            in.read(signature);
        }
        // The first four bytes of the PNG file signature. They are decoded as ISO-8859-1 so that
        // byte 0x89 maps to the single char U+0089.
        assertEquals("\u0089PNG", new String(signature, "ISO-8859-1"));
        // Deleted so that the next save leaves exactly one file for onlySavedFile.
        png.delete();

        choose(R.id.output_format, 0);
        // The same editor saves again after the setting changes. A JPEG result shows the format is
        // read at save time, not when the editor opened.
        Ui.click(editor.findViewById(R.id.btn_save));
        Ui.runTasks();
        File jpeg = onlySavedFile();
        assertTrue(jpeg.getName().endsWith(".jpg"));
        assertEquals("image/jpeg", decodeType(jpeg));
    }

    private static String decodeType(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode allocates no pixels but still fills outMimeType from the file's
        // header.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return options.outMimeType;
    }

    @Test
    public void imageSizeChoiceSetsTheWorkingCopySizeOfALargePhoto() throws Exception {
        // Untouched setting: "large", any photo over 2048x2048 is halved
        assertEquals(1600, StyleActivityTest.workingCopy(openPhoto("DCIM/big.png", 3200, 3200)).getWidth());

        // Each openPhoto call writes big.png again at the same path, so every size check starts
        // from a new 3200x3200 source.
        choose(R.id.image_size, 1);
        // "medium": then scaled by 640/1600, raised to 0.666
        assertEquals(Math.round(1600 * 0.666f),
                     StyleActivityTest.workingCopy(openPhoto("DCIM/big.png", 3200, 3200)).getWidth());

        choose(R.id.image_size, 2);
        // "original": copied as it is
        assertEquals(3200, StyleActivityTest.workingCopy(openPhoto("DCIM/big.png", 3200, 3200)).getWidth());
    }
}
