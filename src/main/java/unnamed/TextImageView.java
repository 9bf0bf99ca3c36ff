package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * One text item on the picture: its lines drawn in its style's font and alignment, white with a
 * dark outline. A touch selects it (through the listener) and a drag moves it.
 */
public class TextImageView extends View {

    public interface TextImageViewEventListener {
        void onTextImageViewSelected(TextImageView view);
    }

    public boolean selected;

    private final String text;
    private final TextStyle style;
    private final Paint.Align align;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int padding;
    private TextImageViewEventListener listener;
    private float lastX;
    private float lastY;

    public TextImageView(Context context, String text, TextStyle style, Paint.Align align) {
        super(context);
        this.text = text;
        this.style = style;
        this.align = align;
        paint.setTypeface(style.getTypeface(context));
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32, getResources().getDisplayMetrics()));
        paint.setTextAlign(align);
        padding = (int) (paint.getTextSize() / 4);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                                     FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /** An item as saveState left it. */
    public TextImageView(Context context, Bundle state) {
        this(context, state.getString("text"), new TextStyle(state.getString("fontPath")),
             Paint.Align.valueOf(state.getString("align")));
        setX(state.getFloat("x"));
        setY(state.getFloat("y"));
    }

    public Bundle saveState() {
        Bundle state = new Bundle();
        state.putString("text", text);
        state.putString("fontPath", style.fontPath);
        state.putString("align", align.name());
        state.putFloat("x", getX());
        state.putFloat("y", getY());
        return state;
    }

    public void setTextImageViewEventListener(TextImageViewEventListener listener) {
        this.listener = listener;
    }

    public void release() {
        selected = false;
        listener = null;
    }

    private String[] lines() {
        return text.split("\n", -1);
    }

    private float lineHeight() {
        return paint.getFontSpacing();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        for (String line : lines()) {
            width = Math.max(width, paint.measureText(line));
        }
        setMeasuredDimension((int) Math.ceil(width) + 2 * padding,
                             (int) Math.ceil(lines().length * lineHeight()) + 2 * padding);
    }

    /** Draws the text as this view shows it, from the canvas origin at this view's top left. */
    public void drawText(Canvas canvas) {
        float x = align == Paint.Align.LEFT ? padding
                : align == Paint.Align.RIGHT ? getMeasuredWidth() - padding : getMeasuredWidth() / 2f;
        float y = padding - paint.ascent();
        for (String line : lines()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(paint.getTextSize() / 12);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(line, x, y, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawText(line, x, y, paint);
            y += lineHeight();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawText(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onTextImageViewSelected(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                setX(getX() + event.getRawX() - lastX);
                setY(getY() + event.getRawY() - lastY);
                break;
            default:
                break;
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }
}
