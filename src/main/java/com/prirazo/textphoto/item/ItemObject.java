/*
 * Models one labelled item whose layout ratios are computed once from measured text by create and
 * then used by draw at any canvas size. create measures both texts with the supplied paints to set
 * scale, a height-to-width ratio exposed by getScale, and textScale, the primary text size per
 * unit of bubble height, which draw multiplies back in. The Parcel constructor, writeToParcel and
 * copy all handle the same nine plain fields: type, color, four strings, two floats and visible.
 * The Parcel read order must stay identical to the write order.
 */
package com.prirazo.textphoto.item;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A bubble made of a rounded rectangle over a downward triangle, with primary text followed by
 * secondary text. draw handles only type 100. Paints are not written to the Parcel or the object
 * stream, nor changed by copy; an item without them draws its texts white in the default face.
 */
public class ItemObject implements Parcelable, Serializable, Cloneable {

    private int type;
    private int color;

    private String primaryText;
    private String secondaryText;

    /**
     * Marked transient so defaultWriteObject skips them; after deserialization they are null.
     */
    private transient Paint primaryPaint;
    private transient Paint secondaryPaint;

    private String iconFontName;
    private String textFontName;

    /**
     * Both ratios start at 1 for items built by the public constructor without going through
     * create.
     */
    private float scale = 1;
    private float textScale = 1;

    private boolean visible;

    public ItemObject(int type) {
        this.type = type;
        // Items made directly through this constructor start visible with this dark color and no
        // text or paints.
        color = 0xFF101010;
        visible = true;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; visible comes back true only
     * for a stored byte of 1, and the paints stay null.
     */
    private ItemObject(Parcel in) {
        type = in.readInt();
        color = in.readInt();
        primaryText = in.readString();
        secondaryText = in.readString();
        iconFontName = in.readString();
        textFontName = in.readString();
        scale = in.readFloat();
        textScale = in.readFloat();
        visible = in.readByte() == 1;
    }

    /**
     * Android uses this to rebuild items and arrays from a Parcel; both overrides delegate to the
     * helper methods above.
     */
    public static final Creator<ItemObject> CREATOR = new Creator<ItemObject>() {
        public ItemObject[] newArrayOf(int size) {
            return new ItemObject[size];
        }

        public ItemObject fromParcel(Parcel in) { return new ItemObject(in); }

        @Override
        public ItemObject createFromParcel(Parcel in) { return fromParcel(in); }

        @Override
        public ItemObject[] newArray(int size) { return newArrayOf(size); }
    };

    /**
     * Default field-by-field restore; the transient paints are left null, so draw uses its white,
     * default-face fallback.
     */
    private void readObject(ObjectInputStream is) throws IOException, ClassNotFoundException {
        is.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream os) throws IOException {
        os.defaultWriteObject();
    }

    public float getScale() {
        return scale;
    }

    /**
     * Both paints must be non-null, because their colors are set to white before any null check;
     * the caller's paint objects are changed, not copied.
     */
    public static ItemObject create(String primaryText, String secondaryText, Paint primaryPaint, Paint secondaryPaint, String iconFontName, String textFontName, int color) {
        ItemObject item = new ItemObject(100);
        item.primaryText = primaryText;
        item.secondaryText = secondaryText;
        item.primaryPaint = primaryPaint;
        item.secondaryPaint = secondaryPaint;
        item.iconFontName = iconFontName;
        item.textFontName = textFontName;
        item.color = color;

        item.primaryPaint.setColor(Color.WHITE);
        item.secondaryPaint.setColor(Color.WHITE);

        // These stay 0 when there is no primary text or paint, so only the secondary measurements
        // feed the ratios.
        float originalTextSize1 = 0;
        float width1 = 0;
        float height1 = 0;
        if (item.primaryText != null && item.primaryPaint != null) {
            originalTextSize1 = item.primaryPaint.getTextSize();
            width1 = item.primaryPaint.measureText(item.primaryText);
            Paint.FontMetrics fm = item.primaryPaint.getFontMetrics();
            height1 = fm.descent - fm.ascent;
        }

        if (item.secondaryText != null && item.secondaryPaint != null) {
            Paint.FontMetrics fm = item.secondaryPaint.getFontMetrics();
            float textHeight = fm.descent - fm.ascent;
            // The secondary width includes a gap of 0.26 times its text size, the same factor draw
            // uses when spacing the two texts.
            float textWidth = item.secondaryPaint.getTextSize() * 0.26f + item.secondaryPaint.measureText(item.secondaryText);
            // primary width scaled to the secondary text's height, plus the secondary text and its gap
            float width = width1 * (textHeight / height1) + textWidth;
            if (item.primaryText != null && item.primaryText.length() > 0) {
                // Extra width of 0.88 times the secondary line height is reserved only when
                // primary text is present.
                width += 0.88f * textHeight;
            }

            // With a line height of 20 and a total width of 100, scale = 20 / 0.823 / 0.562 / 100,
            // which is about 0.432.
            item.scale = textHeight / 0.823f / 0.562f / width;
            // textScale is the primary font size per unit of line height, reduced to 48.8%; a size
            // of 40 with a height of 50 gives 0.8 * 0.488 = 0.3904.
            item.textScale = originalTextSize1 / height1 * 0.488f;
        } else {
            // With no secondary text, scale is just the primary line height over its width; a
            // height of 50 and a width of 100 give 0.5.
            item.scale = 1.0f * height1 / width1;
            item.textScale = originalTextSize1 / height1;
        }

        return item;
    }

    public void draw(Canvas c, float width, float height) {
        // Hidden items draw nothing, not even the background.
        if (!visible) {
            return;
        }

        Paint backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(color);

        RectF bb = new RectF();
        bb.left = 0;
        bb.top = 0;
        bb.right = width;
        bb.bottom = height;

        switch (type) {
            case 100: {
                // Both sizes come from the full height before the triangle is cut off; a height of
                // 200 gives a radius of 16 and a triangle height of 35.4, leaving the rectangle
                // bottom at 164.6.
                float cornerRadius = 2 * 0.04f * bb.height();
                float triangleHeight = 0.177f * bb.height();

                bb.bottom -= triangleHeight;

                c.drawRoundRect(bb, cornerRadius, cornerRadius, backgroundPaint);

                float triangleCenter = bb.left + 0.5f * bb.width();
                float triangleSize = triangleHeight;

                Path p = new Path();
                // The base spans twice the triangle height around the horizontal center, and the
                // apex reaches back down to the original bottom edge.
                p.moveTo(triangleCenter - triangleSize, bb.bottom);
                p.lineTo(triangleCenter, bb.bottom + triangleSize);
                p.lineTo(triangleCenter + triangleSize, bb.bottom);

                c.drawPath(p, backgroundPaint);

                Paint textPaint1 = new Paint();
                textPaint1.setAntiAlias(true);
                textPaint1.setColor(primaryPaint != null ? primaryPaint.getColor() : Color.WHITE);
                textPaint1.setTypeface(primaryPaint != null ? primaryPaint.getTypeface() : null);

                Paint textPaint2 = new Paint();
                textPaint2.setAntiAlias(true);
                textPaint2.setColor(secondaryPaint != null ? secondaryPaint.getColor() : Color.WHITE);
                textPaint2.setTypeface(secondaryPaint != null ? secondaryPaint.getTypeface() : null);


                float textSize1;
                // From here on, bb.height() is the reduced rectangle height; without secondary
                // text the primary is drawn at a further 48% of that size.
                if (secondaryText != null && secondaryText.length() > 0) {
                    textSize1 = bb.height() * textScale;
                } else {
                    textSize1 = bb.height() * textScale * 0.48f;
                }
                // The secondary text is 49.2% of the rectangle height, whatever textScale is.
                float textSize2 = 0.492f * bb.height();

                float gap = 0;

                Rect bounds2 = new Rect();
                Rect textRect1 = new Rect();
                // The secondary text is measured first so the primary's x can center both texts
                // together; until the primary is drawn, textRect1 refers to these same bounds.
                if (secondaryText != null && secondaryText.length() > 0) {
                    textPaint2.setTextSize(textSize2);
                    textPaint2.getTextBounds(secondaryText, 0, secondaryText.length(), bounds2);
                    gap = textSize2 * 0.26f;
                    textRect1 = bounds2;
                }

                if (primaryText != null && primaryText.length() > 0) {
                    textPaint1.setTextSize(textSize1);
                    Paint.FontMetrics fm = textPaint1.getFontMetrics();
                    float textHeight = fm.descent - fm.ascent;
                    Rect bounds = new Rect();
                    textPaint1.getTextBounds(primaryText, 0, primaryText.length(), bounds);
                    // Centers the combined width; with a width of 300, a primary of 60, a
                    // secondary of 120 and a gap of 20, x = (300 - 60 - 120 - 20) / 2 = 50.
                    float x = (bb.width() - bounds.width() - bounds2.width() - gap) * 0.5f;
                    // Centers the line box vertically; subtracting the negative ascent turns the
                    // box's top into a baseline.
                    float y = (bb.height() - textHeight) * 0.5f - fm.ascent;
                    c.drawText(primaryText, x, y, textPaint1);

                    // Records where the primary was drawn so the secondary can start at its right
                    // edge plus the gap.
                    textRect1 = new Rect((int)x, (int)y, (int)(x + bounds.width()), (int)(y + textHeight));
                }

                if (secondaryText != null && secondaryText.length() > 0) {
                    Paint.FontMetrics fm = textPaint2.getFontMetrics();
                    float textHeight = fm.descent - fm.ascent;
                    // The secondary baseline is centered using its own font metrics, independently
                    // of the primary's.
                    c.drawText(secondaryText, textRect1.right + gap, (bb.height() - textHeight) * 0.5f - fm.ascent, textPaint2);
                }

                break;
            }
        }
    }

    public ItemObject copy() {
        try {
            // Object.clone already copies every field, paint references included; the assignments
            // below restate the nine parceled fields.
            ItemObject clone = (ItemObject) super.clone();
            clone.type = type;
            clone.color = color;
            clone.primaryText = primaryText;
            clone.secondaryText = secondaryText;
            clone.iconFontName = iconFontName;
            clone.textFontName = textFontName;
            clone.scale = scale;
            clone.textScale = textScale;
            clone.visible = visible;
            return clone;
        } catch (CloneNotSupportedException e) {
            // Cannot happen because the class implements Cloneable; it is wrapped unchecked so
            // callers need no catch.
            throw new RuntimeException();
        }
    }

    @Override
    public Object clone() {
        // Delegates so clone and copy always return the same kind of copy.
        return copy();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly; the paints are not written.
        dest.writeInt(type);
        dest.writeInt(color);
        dest.writeString(primaryText);
        dest.writeString(secondaryText);
        dest.writeString(iconFontName);
        dest.writeString(textFontName);
        dest.writeFloat(scale);
        dest.writeFloat(textScale);
        dest.writeByte((byte) (visible ? 1 : 0));

    }
}
