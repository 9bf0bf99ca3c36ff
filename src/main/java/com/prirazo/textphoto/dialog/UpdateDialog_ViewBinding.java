/*
 * Wires UpdateDialog's two buttons to its update and later methods when constructed, and detaches
 * them on unbind. Both button views are kept in fields so that unbind can clear their listeners.
 */
package com.prirazo.textphoto.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.prirazo.textphoto.R;

public class UpdateDialog_ViewBinding<T extends UpdateDialog> implements Unbinder {
    private View laterButton;
    private View updateButton;
    protected T target;

    /**
     * findRequiredView fails if a button is missing from the layout, and names the bound method in
     * its message.
     */
    public UpdateDialog_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;
        View view = finder.findRequiredView(source, R.id.update_btn, "method 'update'");
        this.updateButton = view;
        // DebouncingOnClickListener drops a click that follows another in quick succession, so one
        // tap doesn't run update twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.update();
            }
        });
        view = finder.findRequiredView(source, R.id.later_btn, "method 'later'");
        this.laterButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.later();
            }
        });
    }

    @Override
    public void unbind() {
        updateButton.setOnClickListener(null);
        updateButton = null;
        laterButton.setOnClickListener(null);
        laterButton = null;
        this.target = null;
    }
}
