package com.prirazo.textphoto;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates StyleActivity's binding, which assigns its views and click handlers.
 */
public final class StyleActivity_ViewBinder implements ViewBinder<StyleActivity> {
    @Override
    public Unbinder bind(Finder finder, StyleActivity target, Object source) {
        return new StyleActivity_ViewBinding<>(target, finder, source);
    }
}
