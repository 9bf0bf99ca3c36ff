/*
 * Sets FontInstallActivity's toolbar and recycler view fields from the layout on construction,
 * failing if either is missing or has the wrong type. On unbind it nulls both fields and its own
 * target, so unbind supports a single call.
 */
package com.prirazo.textphoto.fontinstall;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.prirazo.textphoto.R;

public class FontInstallActivity_ViewBinding<T extends FontInstallActivity> implements Unbinder {
    protected T target;

    public FontInstallActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        target.toolbar = null;
        target.recyclerView = null;
        this.target = null;
    }
}
