/*
 * Factory that ButterKnife calls to bind an ImageBrowserAdapter.ViewHolder, returning the binding
 * that fills its image field.
 */
package com.prirazo.textphoto.imagebrowser;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import butterknife.internal.ViewBinder;

public final class ImageBrowserAdapter$ViewHolder_ViewBinder implements ViewBinder<ImageBrowserAdapter.ViewHolder> {
  @Override public Unbinder bind(Finder finder, ImageBrowserAdapter.ViewHolder target, Object source) {
    return new ImageBrowserAdapter$ViewHolder_ViewBinding<ImageBrowserAdapter.ViewHolder>(target, finder, source);
  }
}
