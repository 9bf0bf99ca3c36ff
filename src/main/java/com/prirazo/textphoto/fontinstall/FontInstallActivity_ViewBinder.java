package com.prirazo.textphoto.fontinstall;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.TargetBinder;

public final class FontInstallActivity_ViewBinder implements TargetBinder<FontInstallActivity> {
    @Override
    public Unbinder bind(Finder finder, FontInstallActivity target, Object source) {
        return new FontInstallActivity_ViewBinding<>(target, finder, source);
    }
}
