package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.prirazo.textphoto.image.ImageActivity;
import com.prirazo.textphoto.image.ThemeManager;

/**
 * Shows a ThemeManager's picture as wide as this view and as high as its size's proportion
 * gives; a size chosen in the size picker goes to the ThemeManager.
 */
public class ThemePreviewLayout extends View implements ImageActivity.SizeSelectListener {

    public interface ImagePackListener {
        boolean isUnlocked();

        void onRequestUnlock();
    }

    private final ThemeManager themeManager;
    private ImagePackListener imagePackListener;

    public ThemePreviewLayout(Context context, ThemeManager themeManager) {
        super(context);
        this.themeManager = themeManager;
    }

    public ThemeManager getThemeManager() {
        return themeManager;
    }

    public void setOnImagePackListener(ImagePackListener listener) {
        this.imagePackListener = listener;
    }

    @Override
    public void onSizeSelected(Rect rect) {
        themeManager.setSize(rect.width(), rect.height());
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) ((long) width * themeManager.getHeight() / themeManager.getWidth());
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        themeManager.draw(canvas, getWidth(), getHeight());
    }
}
