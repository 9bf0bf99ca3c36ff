package com.prirazo.textphoto.fontinstall;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.BinderFactory;

/**
 * Creates the binding that assigns FontInstallGuideActivity's toolbar and web view from the given
 * source.
 */
public final class FontInstallGuideActivity_ViewBinder
  implements BinderFactory<FontInstallGuideActivity>
{
  @Override
  public Unbinder bind(Finder finder, FontInstallGuideActivity target, Object source)
  {
    return new FontInstallGuideActivity_ViewBinding<>(target, finder, source);
  }
}
