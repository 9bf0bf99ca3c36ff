/*
 * Fills a font row holder's label and preview image fields from the row view when constructed, and
 * clears them again on unbind. Each Finder lookup fails when its view is missing or has another
 * type, and the quoted field name is used in that failure message.
 */
package com.prirazo.textphoto.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.prirazo.textphoto.R;

public class FontListAdapter$ViewHolder_ViewBinding<T extends FontListAdapter.ViewHolder> implements Unbinder {
    protected T target;

    public FontListAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        target.fontName = finder.findRequiredViewAsType(source, R.id.font_text, "field 'fontName'", TextView.class);
        target.fontImage = finder.findRequiredViewAsType(source, R.id.font_image, "field 'fontImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        target.fontName = null;
        target.fontImage = null;
        this.target = null;
    }
}
