package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.prirazo.textphoto.image.ThemeManager;

import java.util.List;

/** The grid of built-in templates; each item is a template number. */
public class TemplateAdapter extends ArrayAdapter<Integer> {

    public TemplateAdapter(Context context, List<Integer> templates) {
        super(context, 0, templates);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return new ThemePreviewLayout(getContext(), new ThemeManager(getItem(position)));
    }
}
