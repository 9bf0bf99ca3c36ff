/*
 * Lets ButterKnife bind FontInstallActivity's toolbar and list fields by creating a
 * FontInstallActivity_ViewBinding, which is returned as the Unbinder.
 */
package com.prirazo.textphoto.fontinstall;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import butterknife.internal.ViewBinder;

public final class FontInstallActivity_ViewBinder implements ViewBinder<FontInstallActivity> {
    @Override
    public Unbinder bind(Finder finder, FontInstallActivity target, Object source) {
        return new FontInstallActivity_ViewBinding<>(target, finder, source);
    }
}
