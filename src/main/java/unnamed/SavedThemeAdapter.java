package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.prirazo.textphoto.image.ThemeManager;

import java.util.List;

/** The grid of a saved list ("my templates" or "recent"). */
public class SavedThemeAdapter extends ArrayAdapter<ThemeManager> {

    public SavedThemeAdapter(Context context, List<ThemeManager> themes) {
        super(context, 0, themes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return new ThemePreviewLayout(getContext(), getItem(position));
    }
}
