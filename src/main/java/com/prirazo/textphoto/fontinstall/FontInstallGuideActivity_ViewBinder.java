/*
 * Hands ButterKnife a new FontInstallGuideActivity_ViewBinding per bind call, which fills the
 * activity's views and serves as Unbinder.
 */
package com.prirazo.textphoto.fontinstall;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import butterknife.internal.ViewBinder;

public final class FontInstallGuideActivity_ViewBinder
  implements ViewBinder<FontInstallGuideActivity>
{
  @Override
  public Unbinder bind(Finder finder, FontInstallGuideActivity target, Object source)
  {
    return new FontInstallGuideActivity_ViewBinding<>(target, finder, source);
  }
}
