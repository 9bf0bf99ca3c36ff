package com.prirazo.textphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirazo.textphoto.imagebrowser.ImageBrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileWriter;

/** The image browser, started from the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageBrowserTest {

    private Application app;
    private StyleActivity editor;
    private Intent picker;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Ui.prepareDevice();
        editor = Ui.openEditor(new Intent(app, StyleActivity.class).setAction("load_from_device"));
        picker = shadowOf(editor).getNextStartedActivity();
    }

    private ImageBrowserActivity openBrowser() {
        ImageBrowserActivity browser = Robolectric.buildActivity(ImageBrowserActivity.class, new Intent(picker)).setup().get();
        Ui.runTasks();
        return browser;
    }

    @Test
    public void gridShowsThePhotosAndATapLoadsOneInTheEditor() throws Exception {
        Ui.writeImage("DCIM/Camera/one.jpg", 64, 48);
        Ui.writeImage("Pictures/two.PNG", 64, 48);
        Ui.writeImage("Download/three.jpeg", 64, 48);
        Ui.writeImage(".thumbnails/hidden.jpg", 64, 48);
        try (FileWriter notes = new FileWriter(new File(Environment.getExternalStorageDirectory(), "Download/notes.txt"))) {
            notes.write("not a picture");
        }

        ImageBrowserActivity browser = openBrowser();
        RecyclerView grid = browser.findViewById(R.id.recycler);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(View.VISIBLE, browser.findViewById(R.id.native_ad).getVisibility());

        // The thumbnails come from the image loader
        ImageView thumbnail = grid.getChildAt(0).findViewById(R.id.image);
        for (int i = 0; i < 100 && thumbnail.getDrawable() == null; i++) {
            Thread.sleep(20);
            Ui.idle();
        }
        assertNotNull(thumbnail.getDrawable());

        Ui.click(grid.getChildAt(0));
        assertTrue(browser.isFinishing());
        assertEquals(198, shadowOf(browser).getResultCode());
        Intent result = shadowOf(browser).getResultIntent();
        File chosen = new File(result.getData().getPath());
        assertTrue(chosen.getName().matches("one.jpg|two.PNG|three.jpeg"));

        shadowOf(editor).receiveResult(picker, 198, result);
        Ui.runTasks();
        assertEquals(64, StyleActivityTest.workingCopy(editor).getWidth());
        assertNotNull(editor.preview.baseBitmap);
    }

    @Test
    public void withoutPhotosTheEmptyTextShows() {
        ImageBrowserActivity browser = openBrowser();
        assertEquals(View.VISIBLE, browser.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(app.getString(R.string.empty_text_browser),
                     ((TextView) browser.findViewById(R.id.empty_text)).getText().toString());
        assertEquals(View.GONE, browser.findViewById(R.id.native_ad).getVisibility());
    }

    @Test
    public void backReturns197AndTheEditorCloses() {
        ImageBrowserActivity browser = openBrowser();
        browser.onBackPressed();
        assertEquals(197, shadowOf(browser).getResultCode());
        shadowOf(editor).receiveResult(picker, 197, null);
        assertTrue(editor.isFinishing());
    }
}
