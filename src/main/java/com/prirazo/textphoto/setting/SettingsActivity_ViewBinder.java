package com.prirazo.textphoto.setting;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.BindingFactory;

/**
 * Factory that builds a SettingsActivity_ViewBinding for the given target and source.
 */
public final class SettingsActivity_ViewBinder implements BindingFactory<SettingsActivity> {
  @Override
  public Unbinder createBinding(Finder finder, SettingsActivity target, Object source) {
    return new SettingsActivity_ViewBinding<>(target, finder, source);
  }
}
