/*
 * Lets ButterKnife attach UpdateDialog's click handlers by creating an UpdateDialog_ViewBinding,
 * which is returned as the Unbinder.
 */
package com.prirazo.textphoto.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import butterknife.internal.ViewBinder;

public final class UpdateDialog_ViewBinder implements ViewBinder<UpdateDialog> {
    @Override
    public Unbinder bind(Finder finder, UpdateDialog target, Object source) {
        return new UpdateDialog_ViewBinding<>(target, finder, source);
    }
}
