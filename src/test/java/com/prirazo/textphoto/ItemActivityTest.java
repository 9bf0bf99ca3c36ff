/*
 * Checks the sample item grid of ItemActivity using Robolectric's native graphics. One test draws
 * the adapter's first cell into a bitmap and checks its pixels. The other sends the adapter's
 * first item through Java serialization and a Parcel, then draws the restored copy.
 */
package com.prirazo.textphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Parcel;
import android.view.View;
import android.widget.GridView;

import com.prirazo.textphoto.item.ItemActivity;
import com.prirazo.textphoto.item.ItemObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

/** The sample items. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ItemActivityTest {

    @Test
    public void gridDrawsEightOrangeBubblesWithWhiteText() {
        ItemActivity activity = Robolectric.buildActivity(ItemActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.grid);
        assertEquals(8, grid.getAdapter().getCount());

        View cell = grid.getAdapter().getView(0, null, grid);
        // The width is fixed at 300 px and the height is left unspecified, so the cell picks its
        // own height. Without measure and layout the view keeps a zero size, and
        // Bitmap.createBitmap throws on a zero width or height.
        cell.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                     View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        cell.layout(0, 0, cell.getMeasuredWidth(), cell.getMeasuredHeight());
        assertTrue(cell.getMeasuredHeight() > 0);
        Bitmap drawn = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
        cell.draw(new Canvas(drawn));
        // Row 3 at mid-width must fall inside the bubble's fill, and that pixel must be exactly
        // the opaque colour 0xFFFF7F00.
        assertEquals(0xFFFF7F00, drawn.getPixel(cell.getWidth() / 2, 3));
        // Counts exactly white pixels over the whole cell, so any count above zero shows that text
        // was drawn, wherever it lands.
        int white = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                white += drawn.getPixel(x, y) == Color.WHITE ? 1 : 0;
            }
        }
        assertTrue(white > 0);
    }

    @Test
    public void itemSurvivesSerializingAndParcellingAndStillDraws() throws Exception {
        ItemActivity activity = Robolectric.buildActivity(ItemActivity.class).setup().get();
        ItemObject item = (ItemObject) ((GridView) activity.findViewById(R.id.grid)).getAdapter().getItem(0);
        // The stream is thrown away, so this only checks that writeObject does not throw; nothing
        // is read back.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(item);

        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel starts reading at the first byte written.
        parcel.setDataPosition(0);
        ItemObject restored = ItemObject.CREATOR.createFromParcel(parcel);
        Bitmap drawn = Bitmap.createBitmap(300, 120, Bitmap.Config.ARGB_8888);
        // The 300x120 canvas matches the cell width used above, so pixel (150, 3) again falls at
        // the top middle of the bubble.
        restored.draw(new Canvas(drawn), 300, 120);
        assertEquals(0xFFFF7F00, drawn.getPixel(150, 3));
    }
}
