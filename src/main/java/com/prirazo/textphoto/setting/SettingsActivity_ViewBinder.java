/*
 * Hands ButterKnife the binding for SettingsActivity by constructing a
 * SettingsActivity_ViewBinding, which does all the view lookups and click wiring.
 */
package com.prirazo.textphoto.setting;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import butterknife.internal.ViewBinder;

public final class SettingsActivity_ViewBinder implements ViewBinder<SettingsActivity> {
  @Override
  public Unbinder bind(Finder finder, SettingsActivity target, Object source) {
    return new SettingsActivity_ViewBinding<>(target, finder, source);
  }
}
