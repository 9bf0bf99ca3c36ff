/*
 * Creates the ImageActivity_ViewBinding that ButterKnife uses to wire the activity's views and
 * click handlers.
 */
package com.prirazo.textphoto.image;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import butterknife.internal.ViewBinder;

public final class ImageActivity_ViewBinder
  implements ViewBinder<ImageActivity>
{
  @Override
  public Unbinder bind(Finder finder, ImageActivity target, Object source)
  {
    return new ImageActivity_ViewBinding<>(target, finder, source);
  }
}
