package com.prirazo.textphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.TextImageView;
import unnamed.TextStyle;

/**
 * The editor's picture: shows baseBitmap centred at its own size (StyleActivity fits it to this
 * view) with the text items over it, and renders those items onto a full-size copy.
 */
public class PreviewLayout extends FrameLayout implements TextImageView.TextImageViewEventListener {

    public Bitmap baseBitmap;
    public TextImageView activeItem;
    public final List<TextImageView> textImageViews = new ArrayList<>();

    public PreviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** Shows bitmap; null removes the picture and its text items. */
    public void setBaseBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            for (TextImageView item : textImageViews) {
                item.release();
                removeView(item);
            }
            textImageViews.clear();
            activeItem = null;
        }
        baseBitmap = bitmap;
        invalidate();
    }

    public void addText(String text, TextStyle style, Paint.Align align) {
        TextImageView item = new TextImageView(getContext(), text, style, align);
        item.setTextImageViewEventListener(this);
        if (baseBitmap != null) {
            item.setX(imageLeft());
            item.setY(imageTop() + baseBitmap.getHeight() / 3f);
        }
        addView(item);
        textImageViews.add(item);
        onTextImageViewSelected(item);
    }

    @Override
    public void onTextImageViewSelected(TextImageView view) {
        for (TextImageView item : textImageViews) {
            item.selected = item == view;
            item.setBackgroundResource(item.selected ? R.drawable.bg_text_selected : 0);
        }
        activeItem = view;
    }

    /**
     * Draws every text item onto bitmap, where the shown picture is scaled to bitmap's size, and
     * returns bitmap.
     */
    public Bitmap renderTexts(Bitmap bitmap) {
        if (bitmap == null || baseBitmap == null) {
            return bitmap;
        }
        float scale = (float) bitmap.getWidth() / baseBitmap.getWidth();
        Canvas canvas = new Canvas(bitmap);
        for (TextImageView item : textImageViews) {
            canvas.save();
            canvas.scale(scale, scale);
            canvas.translate(item.getX() - imageLeft(), item.getY() - imageTop());
            item.drawText(canvas);
            canvas.restore();
        }
        return bitmap;
    }

    private float imageLeft() {
        return (getWidth() - baseBitmap.getWidth()) / 2f;
    }

    private float imageTop() {
        return (getHeight() - baseBitmap.getHeight()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (baseBitmap != null) {
            canvas.drawBitmap(baseBitmap, imageLeft(), imageTop(), null);
        }
    }
}
