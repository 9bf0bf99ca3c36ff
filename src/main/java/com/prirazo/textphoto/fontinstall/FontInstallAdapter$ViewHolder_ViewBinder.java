/*
 * Entry point ButterKnife uses to bind a FontInstallAdapter.ViewHolder: each bind call builds a
 * new ViewBinding that fills the holder's views and is returned as its Unbinder.
 */
package com.prirazo.textphoto.fontinstall;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import butterknife.internal.ViewBinder;

public final class FontInstallAdapter$ViewHolder_ViewBinder
  implements ViewBinder<FontInstallAdapter.ViewHolder>
{
  @Override
  public Unbinder bind(Finder finder, FontInstallAdapter.ViewHolder target, Object source)
  {
    return new FontInstallAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
