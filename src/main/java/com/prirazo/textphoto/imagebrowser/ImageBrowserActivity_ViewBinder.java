/*
 * Factory that ButterKnife calls to bind ImageBrowserActivity, returning a binding whose unbind
 * clears the bound views.
 */
package com.prirazo.textphoto.imagebrowser;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import butterknife.internal.ViewBinder;

public final class ImageBrowserActivity_ViewBinder implements ViewBinder<ImageBrowserActivity> {
  @Override public Unbinder bind(Finder finder, ImageBrowserActivity target, Object source) {
    return new ImageBrowserActivity_ViewBinding<ImageBrowserActivity>(target, finder, source);
  }
}
