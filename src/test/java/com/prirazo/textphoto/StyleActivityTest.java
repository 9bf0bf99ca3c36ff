/*
 * Exercises StyleActivity, the photo editor, end to end. It covers opening photos from view, send,
 * edit and picker intents, refusing unreadable or private sources, adding and dragging text items,
 * and saving, sharing, rotating and previewing. It also covers discarding work and surviving
 * recreation. The tests read package-visible fields (imageUri, preview, rotationDegrees) and
 * decode the working copy from disk to check sizes. Because setUp's Ui.prepareDevice holds
 * AsyncTasks, every step that starts background work is followed by Ui.runTasks before its results
 * are checked. workingCopy is also used by SettingsTest.
 */
package com.prirazo.textphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirazo.textphoto.imagebrowser.ImageBrowserActivity;
import com.prirazo.textphoto.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import unnamed.StoragePaths;
import unnamed.TextImageView;

/** The editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StyleActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Ui.prepareDevice();
    }

    /**
     * ACTION_VIEW with a file uri is how most tests here open the editor on a photo they wrote.
     */
    private Intent view(File file) {
        return new Intent(app, StyleActivity.class).setAction(Intent.ACTION_VIEW).setData(Uri.fromFile(file));
    }

    static Bitmap decode(File file) {
        return BitmapFactory.decodeFile(file.getPath());
    }

    /**
     * imageUri points at the editor's working copy on disk. Decoding it shows the size after EXIF
     * turning, rotation and the image size setting, independent of the on-screen preview.
     */
    static Bitmap workingCopy(StyleActivity activity) {
        return decode(new File(activity.imageUri.getPath()));
    }

    /** A 1200x900 black JPEG whose EXIF orientation (6) says to turn it 90 degrees. */
    private File rotatedJpeg() throws Exception {
        File photo = Ui.writeImage("DCIM/rotated.jpg", 1200, 900);
        ExifInterface exif = new ExifInterface(photo.getPath());
        // With orientation 6 the editor is expected to swap the dimensions. The stored 1200x900
        // image must come back as 900x1200, and several tests below rely on that.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        return photo;
    }

    /**
     * Opens the add-text dialog, types the text, taps the row whose label equals font, presses the
     * alignment button and confirms. It returns the new TextImageView, or null when textImageViews
     * did not grow, as happens with empty text.
     */
    static TextImageView addText(StyleActivity activity, String text, String font, int alignId) {
        int before = activity.preview.textImageViews.size();
        Ui.click(activity.findViewById(R.id.btn_add_text));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.text_input)).setText(text);
        RecyclerView fonts = dialog.findViewById(R.id.font_list);
        // Only rows currently attached to the RecyclerView are scanned, and a null font skips the
        // search, leaving the dialog's default font.
        for (int i = 0; font != null && i < fonts.getChildCount(); i++) {
            View row = fonts.getChildAt(i);
            if (font.equals(((TextView) row.findViewById(R.id.font_text)).getText().toString())) {
                row.performClick();
            }
        }
        dialog.findViewById(alignId).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the added item is in textImageViews before the size comparison
        // below.
        Ui.idle();
        return activity.preview.textImageViews.size() > before
               ? activity.preview.textImageViews.get(before) : null;
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0. x and y are relative to the view,
        // because the event is dispatched to it directly.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Counts pixels whose red channel is above 200, either inside or outside area depending on
     * inside. On the black test photos only drawn text reaches that brightness.
     */
    private static int brightPixels(Bitmap bitmap, Rect area, boolean inside) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (area.contains(x, y) == inside && Color.red(bitmap.getPixel(x, y)) > 200) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void viewIntentOpensPhotoTurnedByItsExifOrientation() throws Exception {
        StyleActivity activity = Ui.openEditor(view(rotatedJpeg()));
        Bitmap copy = workingCopy(activity);
        // 900 by 1200, the swap of the written 1200x900, shows the EXIF turn was applied to the
        // stored copy.
        assertEquals(900, copy.getWidth());
        assertEquals(1200, copy.getHeight());
        Bitmap shown = activity.preview.baseBitmap;
        // The preview bitmap fits within the view's height and keeps the 3:4 aspect within 0.01.
        assertTrue(shown.getHeight() <= activity.preview.getHeight());
        assertEquals(900f / 1200f, (float) shown.getWidth() / shown.getHeight(), 0.01f);
    }

    @Test
    public void sendIntentWithContentUriCopiesThePhoto() throws Exception {
        File source = Ui.writeImage("Download/sent.png", 200, 100);
        // No file backs this uri; serveAsContent makes the content resolver return the source
        // file's bytes for it.
        Uri uri = Uri.parse("content://media/external/images/media/7");
        Ui.serveAsContent(uri, source);
        Intent send = new Intent(app, StyleActivity.class).setAction(Intent.ACTION_SEND)
                .setType("image/png").putExtra(Intent.EXTRA_STREAM, uri);
        StyleActivity activity = Ui.openEditor(send);
        assertEquals(200, workingCopy(activity).getWidth());
        assertEquals(View.VISIBLE, activity.preview.getVisibility());
        assertNotNull(activity.preview.baseBitmap);
    }

    @Test
    public void contentLinkThatCannotBeReadSaysSo() throws Exception {
        // Nothing is registered for media 8, so reading the stream fails, and the editor is
        // expected to show the load-failure alert and no picture.
        Intent send = new Intent(app, StyleActivity.class).setAction(Intent.ACTION_SEND)
                .setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/8"));
        StyleActivity activity = Ui.openEditor(send);
        assertNull(activity.preview.baseBitmap);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertNotNull(alert);
        assertEquals(app.getString(R.string.failed_to_load_image),
                     ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void photoInPrivateDataFolderIsRefused() throws Exception {
        File dataDir = new File(app.getApplicationInfo().dataDir);
        Ui.writeImage(new File(dataDir, "secret.jpg"), 50, 50, Color.BLACK, Bitmap.CompressFormat.JPEG);
        // reached through ".." as well
        File secret = new File(dataDir, "../" + dataDir.getName() + "/secret.jpg");
        StyleActivity activity = Ui.openEditor(view(secret));
        assertNull(activity.preview.baseBitmap);
        // No working copy is made for a refused photo.
        assertNull(activity.imageUri);
    }

    @Test
    public void withoutStorageAnAlertSaysSo() throws Exception {
        File photo = Ui.writeImage("DCIM/a.jpg", 40, 40);
        // Storage is unmounted only after the photo has been written and after prepareDevice
        // mounted it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Ui.openEditor(view(photo));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.media_not_mounted),
                     ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void addTextInChosenFontAndAlignmentSelectAndDrag() throws Exception {
        StyleActivity activity = Ui.openEditor(view(rotatedJpeg()));
        TextImageView first = addText(activity, "Hello", "RobotoCondensed-Bold", R.id.align_center);
        Bundle state = first.saveState();
        assertEquals("Hello", state.getString("text"));
        assertEquals("fonts/RobotoCondensed-Bold.ttf", state.getString("fontPath"));
        assertEquals("CENTER", state.getString("align"));
        // Empty text returns null here because textImageViews keeps its size.
        assertNull("empty text adds nothing", addText(activity, "", null, R.id.align_left));

        TextImageView second = addText(activity, "World", null, R.id.align_right);
        // A newly added item is selected and the earlier one is deselected.
        assertTrue(second.selected);
        assertFalse(first.selected);
        float x = first.getX();
        float y = first.getY();
        // A down at (10,10) and a move to (40,30) drag by (30,20), which the position asserts
        // check. The drag also makes first the selected and active item.
        touch(first, MotionEvent.ACTION_DOWN, 10, 10);
        touch(first, MotionEvent.ACTION_MOVE, 40, 30);
        touch(first, MotionEvent.ACTION_UP, 40, 30);
        assertTrue(first.selected);
        assertFalse(second.selected);
        assertSame(first, activity.preview.activeItem);
        assertEquals(x + 30, first.getX(), 0.01f);
        assertEquals(y + 20, first.getY(), 0.01f);
    }

    @Test
    public void saveDrawsTextsAtFullResolutionIntoNewJpeg() throws Exception {
        StyleActivity activity = Ui.openEditor(view(rotatedJpeg()));
        TextImageView item = addText(activity, "WWW", null, R.id.align_left);
        Ui.click(activity.findViewById(R.id.btn_save));
        Ui.runTasks();

        File[] saved = new File(Environment.getExternalStorageDirectory(), StoragePaths.SAVE_DIRECTORY).listFiles();
        assertEquals(1, saved.length);
        // The saved name must be digits only, followed by .jpg.
        assertTrue(saved[0].getName().matches("\\d+\\.jpg"));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
        assertEquals(app.getString(R.string.saved_successfully), ShadowToast.getTextOfLatestToast());

        Bitmap out = decode(saved[0]);
        // The saved picture keeps the full 900x1200 size of the EXIF-turned copy, not the smaller
        // preview size.
        assertEquals(900, out.getWidth());
        assertEquals(1200, out.getHeight());
        // The item's place on the shown picture, scaled to the full-size picture
        PreviewLayout preview = activity.preview;
        // scale maps preview-bitmap pixels onto the 900-wide saved picture.
        float scale = 900f / preview.baseBitmap.getWidth();
        // The bitmap is centred in the preview, so half the spare space is removed before scaling.
        // For example, a 1080-wide view with a 600-wide bitmap gives an offset of 240 and a scale
        // of 1.5, so an item at x 300 maps to (300 - 240) * 1.5 = 90.
        float left = (item.getX() - (preview.getWidth() - preview.baseBitmap.getWidth()) / 2f) * scale;
        float top = (item.getY() - (preview.getHeight() - preview.baseBitmap.getHeight()) / 2f) * scale;
        Rect area = new Rect((int) left, (int) top, (int) (left + item.getWidth() * scale),
                             (int) (top + item.getHeight() * scale));
        assertTrue(brightPixels(out, area, true) > 100);
        // Grows the box by 8 px on each side to allow for rounding and anti-aliasing. No bright
        // pixel may fall outside it, so the text lands where it was shown.
        area.inset(-8, -8);
        assertEquals(0, brightPixels(out, area, false));
    }

    @Test
    public void shareRendersIntoTempFileAndSendsIt() throws Exception {
        StyleActivity activity = Ui.openEditor(view(rotatedJpeg()));
        Ui.click(activity.findViewById(R.id.btn_share));
        Ui.runTasks();
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The EXTRA_STREAM uri's path is read as a local file path, which is where the rendered
        // temp file lies.
        File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("Text On Photos.jpg", shared.getName());
        // A width of 900 shows the shared picture has the working copy's turned size.
        assertEquals(900, decode(shared).getWidth());
    }

    /**
     * Opens the rotate dialog, touches its image the given number of times, then presses done or
     * cancel and runs the resulting tasks.
     */
    private static void rotate(StyleActivity activity, int touches, int buttonId) {
        Ui.click(activity.findViewById(R.id.btn_rotate));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View image = ((ViewGroup) dialog.findViewById(R.id.style_container)).getChildAt(0);
        for (int i = 0; i < touches; i++) {
            touch(image, MotionEvent.ACTION_DOWN, 1, 1);
        }
        dialog.findViewById(buttonId).performClick();
        Ui.runTasks();
    }

    @Test
    public void rotateTurnsWorkingCopyAndPreviewButFullTurnAndCancelDoNot() throws Exception {
        StyleActivity activity = Ui.openEditor(view(rotatedJpeg()));
        // One touch turns 90 degrees, so the 900x1200 copy becomes 1200x900 on disk and in the
        // preview.
        rotate(activity, 1, R.id.done_btn);
        assertEquals(1200, workingCopy(activity).getWidth());
        assertEquals(900, workingCopy(activity).getHeight());
        assertTrue(activity.preview.baseBitmap.getWidth() > activity.preview.baseBitmap.getHeight());

        // Four touches make a full turn, and a touch then cancel keeps the current picture. So the
        // copy stays 1200 wide and rotationDegrees ends at 0.
        rotate(activity, 4, R.id.done_btn);
        rotate(activity, 1, R.id.cancel_btn);
        assertEquals(1200, workingCopy(activity).getWidth());
        assertEquals(0, activity.rotationDegrees);
    }

    @Test
    public void previewShowsRenderedPictureUntilTouched() throws Exception {
        StyleActivity activity = Ui.openEditor(view(rotatedJpeg()));
        addText(activity, "Hi", null, R.id.align_left);
        Ui.click(activity.findViewById(R.id.btn_preview));
        Ui.runTasks();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView image = (ImageView) ((ViewGroup) dialog.findViewById(R.id.style_container)).getChildAt(0);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The same rectangle is checked on both bitmaps. Bright pixels in the dialog's picture but
        // none in preview.baseBitmap show the texts are drawn only into the rendered picture.
        Rect all = new Rect(0, 0, shown.getWidth(), shown.getHeight());
        assertTrue(brightPixels(shown, all, true) > 0);
        assertEquals(0, brightPixels(activity.preview.baseBitmap, all, true));
        // Any touch on the image closes the preview dialog.
        touch(image, MotionEvent.ACTION_DOWN, 1, 1);
        assertFalse(dialog.isShowing());
    }

    /**
     * Presses the positive button of the latest alert, the discard confirmation, then runs the
     * looper so the discard takes effect.
     */
    private static void confirmDiscard() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle();
    }

    @Test
    public void backAsksAndDiscardReopensTheLastPicker() throws Exception {
        // The load_from_device action makes the editor start ImageBrowserActivity as a picker.
        StyleActivity activity = Ui.openEditor(new Intent(app, StyleActivity.class).setAction("load_from_device"));
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageBrowserActivity.class.getName(), picker.getComponent().getClassName());
        File photo = Ui.writeImage("DCIM/picked.jpg", 300, 200);
        // The result carries a plain path rather than a file uri, and 198 is passed as the result
        // code.
        shadowOf(activity).receiveResult(picker, 198, new Intent().setData(Uri.parse(photo.getPath())));
        Ui.runTasks();
        addText(activity, "Gone", null, R.id.align_left);

        // Back is reported as not handled, yet a confirmation alert must be the latest dialog, for
        // confirmDiscard to press.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        confirmDiscard();
        // Discarding clears the picture and all texts. Because a picker began this session, it
        // must start ImageBrowserActivity again.
        assertNull(activity.preview.baseBitmap);
        assertTrue(activity.preview.textImageViews.isEmpty());
        assertEquals(ImageBrowserActivity.class.getName(),
                     shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void upAsksEvenWithoutPhotoAndWithNoPickerGoesToMainScreen() {
        // Without action or data the editor opens with no photo, and going up still asks before
        // leaving.
        StyleActivity activity = Ui.openEditor(new Intent(app, StyleActivity.class));
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        confirmDiscard();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The intent to MainActivity must carry FLAG_ACTIVITY_NEW_TASK.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void recreatedEditorShowsTheSamePhotoAndTexts() throws Exception {
        Intent intent = view(rotatedJpeg());
        ActivityController<StyleActivity> controller = Robolectric.buildActivity(StyleActivity.class, intent).setup();
        Ui.runTasks();
        TextImageView item = addText(controller.get(), "Kept", "RobotoCondensed-Bold", R.id.align_right);
        // Moves the item so that the restored x of 20 shows positions travel in the saved state.
        item.setX(20);
        int width = controller.get().preview.baseBitmap.getWidth();

        // The activity is destroyed and made anew, as after a rotation of the device
        Bundle saved = new Bundle();
        // Saving state before pause, stop and destroy fills the Bundle that setup(saved) hands to
        // the new instance.
        controller.saveInstanceState(saved).pause().stop().destroy();
        // The same intent makes the new editor load the same photo, while the bundle restores the
        // text item.
        StyleActivity activity = Robolectric.buildActivity(StyleActivity.class, intent).setup(saved).get();
        Ui.runTasks();
        // An equal preview width shows the recreated editor shows the same picture at the same
        // scale.
        assertEquals(width, activity.preview.baseBitmap.getWidth());
        assertEquals(1, activity.preview.textImageViews.size());
        Bundle state = activity.preview.textImageViews.get(0).saveState();
        assertEquals("Kept", state.getString("text"));
        assertEquals("fonts/RobotoCondensed-Bold.ttf", state.getString("fontPath"));
        assertEquals(20f, state.getFloat("x"), 0.01f);
    }

    @Test
    public void settingsButtonOpensSettings() {
        StyleActivity activity = Ui.openEditor(new Intent(app, StyleActivity.class));
        // The settings button must start SettingsActivity, checked by its class name.
        Ui.click(activity.findViewById(R.id.btn_settings));
        assertEquals("com.prirazo.textphoto.setting.SettingsActivity",
                     shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
