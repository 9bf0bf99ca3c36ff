package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.prirazo.textphoto.item.ItemObject;

/** The grid of ItemObjects: each cell draws its item, as high as its width times getScale(). */
public class ItemGridAdapter extends ArrayAdapter<ItemObject> {

    public ItemGridAdapter(Context context, ItemObject[] items) {
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ItemObject item = getItem(position);
        return new View(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                setMeasuredDimension(width, (int) (width * item.getScale()));
            }

            @Override
            protected void onDraw(Canvas canvas) {
                item.draw(canvas, getWidth(), getHeight());
            }
        };
    }
}
