package com.prirazo.textphoto.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import unnamed.BindingFactory;

/**
 * Factory that builds a MainActivity_ViewBinding for the given target and source.
 */
public final class MainActivity_ViewBinder implements BindingFactory<MainActivity> {
  @Override
  public Unbinder createBinding(Finder finder, MainActivity target, Object source) {
    return new MainActivity_ViewBinding<>(target, finder, source);
  }
}
