package com.prirazo.textphoto.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A plain picture made from a built-in template (a colour fill from its top colour to its bottom
 * colour, named in templates_arrays) at a chosen size.
 */
public class ThemeManager implements Parcelable {

    /** Top and bottom colour of each template, in the order of templates_arrays. */
    private static final int[][] TEMPLATE_COLORS = {
            { 0xFFFFFFFF, 0xFFFFFFFF },
            { 0xFF000000, 0xFF000000 },
            { 0xFFD32F2F, 0xFFD32F2F },
            { 0xFF1976D2, 0xFF1976D2 },
            { 0xFF388E3C, 0xFF388E3C },
            { 0xFFFBC02D, 0xFFFBC02D },
            { 0xFFFF8A65, 0xFF6A1B9A },
            { 0xFF4FC3F7, 0xFF1A237E },
    };

    private final int template;
    private int width = 2048;
    private int height = 2048;

    public ThemeManager(int template) {
        this.template = template;
    }

    ThemeManager(int template, int width, int height) {
        this(template);
        this.width = width;
        this.height = height;
    }

    public static ArrayList<Integer> getTemplates() {
        ArrayList<Integer> templates = new ArrayList<>();
        for (int i = 0; i < TEMPLATE_COLORS.length; i++) {
            templates.add(i);
        }
        return templates;
    }

    /** Every built-in template is free. */
    public boolean isFree() {
        return true;
    }

    public ThemeManager copy() {
        return new ThemeManager(template, width, height);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getTemplate() {
        return template;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Draws the template over the canvas area from 0,0 to width,height. */
    public void draw(Canvas canvas, int width, int height) {
        int[] colors = TEMPLATE_COLORS[template];
        Paint paint = new Paint();
        paint.setShader(new LinearGradient(0, 0, 0, height, colors[0], colors[1], Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, height, paint);
    }

    public Bitmap createBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap), width, height);
        return bitmap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(template);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Creator<ThemeManager> CREATOR = new Creator<ThemeManager>() {
        @Override
        public ThemeManager createFromParcel(Parcel in) {
            return new ThemeManager(in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public ThemeManager[] newArray(int size) {
            return new ThemeManager[size];
        }
    };
}
