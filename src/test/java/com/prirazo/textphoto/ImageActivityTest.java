package com.prirazo.textphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.prirazo.textphoto.image.ImageActivity;
import com.prirazo.textphoto.image.ThemeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import unnamed.ThemeDatabase;

/** Plain pictures from templates, and the saved lists. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Ui.prepareDevice();
    }

    private static ImageActivity open(Intent intent) {
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        Ui.idle();
        return activity;
    }

    private static GridView grid(ImageActivity activity) {
        return activity.findViewById(R.id.grid);
    }

    /** Taps the grid item, picks the size in the style dialog and taps the dialog's button. */
    private static void style(ImageActivity activity, int position, int size, int buttonId) {
        GridView grid = grid(activity);
        grid.performItemClick(grid.getChildAt(position), position, position);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.image_activity_spinner)).setSelection(size);
        Ui.idle();
        dialog.findViewById(buttonId).performClick();
        Ui.idle();
    }

    private static int[] templatesOf(GridView grid) {
        int[] templates = new int[grid.getAdapter().getCount()];
        for (int i = 0; i < templates.length; i++) {
            templates[i] = ((ThemeManager) grid.getAdapter().getItem(i)).getTemplate();
        }
        return templates;
    }

    @Test
    public void usingATemplateGivesTheEditorItsPictureAtTheChosenSize() {
        StyleActivity editor = Ui.openEditor(new Intent(app, StyleActivity.class).setAction("load_plain_image"));
        Intent picker = shadowOf(editor).getNextStartedActivity();
        ImageActivity activity = open(new Intent(picker));
        assertEquals(ThemeManager.getTemplates().size(), grid(activity).getAdapter().getCount());

        style(activity, 3, 6, R.id.done_btn);
        assertEquals(ImageActivity.RESULT_IMAGE, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        shadowOf(editor).receiveResult(picker, ImageActivity.RESULT_IMAGE, shadowOf(activity).getResultIntent());
        Ui.runTasks();
        Bitmap picture = StyleActivityTest.workingCopy(editor);
        assertEquals(1024, picture.getWidth());
        assertEquals(1536, picture.getHeight());
        assertEquals(0xFF1976D2, picture.getPixel(512, 768));
        assertEquals(View.VISIBLE, editor.preview.getVisibility());

        // It is listed under "recent"
        ImageActivity again = open(new Intent(picker));
        Ui.click(again.findViewById(R.id.recent_btn));
        assertEquals(1, grid(again).getAdapter().getCount());
        assertEquals(3, templatesOf(grid(again))[0]);
    }

    @Test
    public void savedTemplatesAreListedNewestFirstKeptAndDeleted() {
        ImageActivity activity = open(new Intent(app, ImageActivity.class));
        Ui.click(activity.findViewById(R.id.my_template_btn));
        assertEquals(app.getString(R.string.saved_template_appear_here), ShadowToast.getTextOfLatestToast());
        Ui.click(activity.findViewById(R.id.template_btn));
        style(activity, 1, 1, R.id.save_btn);
        assertEquals(app.getString(R.string.saved_successfully), ShadowToast.getTextOfLatestToast());
        style(activity, 2, 0, R.id.save_btn);

        // The screen anew: the list is kept
        activity = open(new Intent(app, ImageActivity.class));
        FloatingActionsMenu menu = activity.findViewById(R.id.multiple_actions);
        menu.expand();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shadow_view).getVisibility());
        Ui.click(activity.findViewById(R.id.my_template_btn));
        assertEquals(View.GONE, activity.findViewById(R.id.shadow_view).getVisibility());
        GridView grid = grid(activity);
        assertEquals(2, templatesOf(grid)[0]);
        assertEquals(1, templatesOf(grid)[1]);

        // Long press, confirmed: that one goes
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.done_btn).performClick();
        assertEquals(1, templatesOf(grid).length);
        assertEquals(1, templatesOf(grid)[0]);

        // "Remove all", confirmed: the shown list is empty, in the database too
        activity.onOptionsItemSelected(new RoboMenuItem(2));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle();
        assertEquals(0, grid.getAdapter().getCount());
        ThemeDatabase db = new ThemeDatabase(app);
        db.open();
        assertTrue(db.getThemes(1).isEmpty());
        db.close();
    }

    @Test
    public void backReturns196AndTheEditorCloses() {
        StyleActivity editor = Ui.openEditor(new Intent(app, StyleActivity.class).setAction("load_plain_image"));
        Intent picker = shadowOf(editor).getNextStartedActivity();
        ImageActivity activity = open(new Intent(picker));
        activity.onBackPressed();
        assertEquals(196, shadowOf(activity).getResultCode());
        shadowOf(editor).receiveResult(picker, 196, null);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void databaseKeepsListsApartNewestFirstAndDeletesByPosition() {
        ThemeDatabase db = new ThemeDatabase(app);
        db.open();
        assertTrue(db.insertTheme(new ThemeManager(0)) >= 0);
        db.insertTheme(new ThemeManager(1));
        db.addRecentTheme(new ThemeManager(5));
        List<ThemeManager> mine = db.getThemes(1);
        assertEquals(2, mine.size());
        assertEquals(1, mine.get(0).getTemplate());
        assertEquals(5, db.getThemes(0).get(0).getTemplate());

        db.deleteTheme(1, 1, 1);
        assertEquals(1, db.getThemes(1).size());
        assertEquals(1, db.getThemes(1).get(0).getTemplate());

        db.deleteThemes(1, 0);
        assertTrue(db.getThemes(0).isEmpty());
        assertEquals(1, db.getThemes(1).size());
        db.close();
    }
}
