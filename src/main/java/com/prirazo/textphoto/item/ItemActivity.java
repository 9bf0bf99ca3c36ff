/*
 * Lays out a grid of sample bubble items sized to the screen. onCreate reads the display metrics,
 * treats the device as a tablet when its width is at least 600 dp, and derives padding, column
 * width and spacing from that. It then builds two anti-aliased paints from asset fonts, one for
 * icons and one for text, creates eight ItemObjects through ItemObject.create and hands them to
 * ItemGridAdapter.
 */
package com.prirazo.textphoto.item;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.prirazo.textphoto.R;

import unnamed.ItemGridAdapter;

public class ItemActivity extends AppCompatActivity {

    private GridView gridView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item);

        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);

        // Pixel width divided by density gives dp; for example, 1080 px at density 3 is 360 dp,
        // which is treated as a phone.
        final boolean tabletSize = metrics.widthPixels / metrics.density >= 600;

        // Converts 36 dp (tablet) or 28 dp (phone) to pixels and rounds; at density 3 this is 28 *
        // 3 + 0.5 = 84.5, which truncates to 84.
        int padding = (int) ((tabletSize ? 36 : 28) * metrics.density + 0.5f);

        gridView = (GridView) findViewById(R.id.grid);

        // Padding is applied only on API 11 and above, but column width and spacing always assume
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            gridView.setPadding(padding, padding, padding, padding);
        }
        // Subtracts one padding per gap, including both outer edges, and splits the rest among the
        // columns; a 1080 px phone with 84 px padding gives (1080 - 4 * 84) / 3 = 248 px.
        gridView.setColumnWidth((metrics.widthPixels - ((tabletSize ? 4 : 3) + 1) * padding) / (tabletSize ? 4 : 3));
        gridView.setHorizontalSpacing(padding);
        gridView.setVerticalSpacing(padding);

        gridView.setVerticalScrollBarEnabled(false);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> gridView, View v, int position, long id) {
                gridView.getItemAtPosition(position);
            }
        });

        AssetManager assets = getResources().getAssets();
        // Both paints are shared by all eight items, and create sets each one's color to white.
        Paint fgPaint1 = new Paint();
        fgPaint1.setAntiAlias(true);
        Typeface tf1 = Typeface.createFromAsset(assets, "fonts/FontAwesome.otf");
        fgPaint1.setTypeface(tf1);
        Paint fgPaint2 = new Paint();
        fgPaint2.setAntiAlias(true);
        Typeface tf2 = Typeface.createFromAsset(assets, "fonts/RobotoCondensed-Bold.ttf");
        fgPaint2.setTypeface(tf2);


        // Every item uses the same fonts and color and differs only in icon code and label, which
        // ranges from one character to a long phrase.
        ItemObject[] items = new ItemObject[] {
                ItemObject.create("\uf004", "100", fgPaint1, fgPaint2, "FontAwesome.otf", "RobotoCondensed-Bold.ttf", 0xFFFF7F00),
                ItemObject.create("\uf004", "1", fgPaint1, fgPaint2, "FontAwesome.otf", "RobotoCondensed-Bold.ttf", 0xFFFF7F00),
                ItemObject.create("\uf005", "100", fgPaint1, fgPaint2, "FontAwesome.otf", "RobotoCondensed-Bold.ttf", 0xFFFF7F00),
                ItemObject.create("\uf099", "10", fgPaint1, fgPaint2, "FontAwesome.otf", "RobotoCondensed-Bold.ttf", 0xFFFF7F00),
                ItemObject.create("\uf082", "5", fgPaint1, fgPaint2, "FontAwesome.otf", "RobotoCondensed-Bold.ttf", 0xFFFF7F00),
                ItemObject.create("\uf164", "Like", fgPaint1, fgPaint2, "FontAwesome.otf", "RobotoCondensed-Bold.ttf", 0xFFFF7F00),
                ItemObject.create("\uf164", "Like A Rolling Stone", fgPaint1, fgPaint2, "FontAwesome.otf", "RobotoCondensed-Bold.ttf", 0xFFFF7F00),
                ItemObject.create("\uf164", "Here There And Everywhere and Other Time", fgPaint1, fgPaint2, "FontAwesome.otf", "RobotoCondensed-Bold.ttf", 0xFFFF7F00),
        };

        gridView.setAdapter(new ItemGridAdapter(this, items));


    }
}
