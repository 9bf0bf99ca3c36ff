/*
 * Lets ButterKnife bind a font row holder: bind builds a FontListAdapter$ViewHolder_ViewBinding,
 * which looks up the views at once and is returned as the Unbinder.
 */
package com.prirazo.textphoto.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import butterknife.internal.ViewBinder;

public final class FontListAdapter$ViewHolder_ViewBinder implements ViewBinder<FontListAdapter.ViewHolder> {
    @Override
    public Unbinder bind(Finder finder, FontListAdapter.ViewHolder target, Object source) {
        return new FontListAdapter$ViewHolder_ViewBinding<>(target, finder, source);
    }
}
