/*
 * Binds SettingsActivity's toolbar and two setting rows by id, all of them required. Each row's
 * click calls the matching select method through a debouncing listener. unbind clears the activity
 * fields and the listeners.
 */
package com.prirazo.textphoto.setting;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.prirazo.textphoto.R;

public class SettingsActivity_ViewBinding<T extends SettingsActivity> implements Unbinder {
  protected T target;

  private View imageSizeView;

  private View outputFormatView;

  public SettingsActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Each setting row is both a field and a click target, so it is also kept here, letting unbind
    // clear its listener.
    imageSizeView = target.imageSize = finder.findRequiredView(source, R.id.image_size, "field 'imageSize' and method 'selectImageSize'");
    imageSizeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.selectImageSize();
      }
    });
    outputFormatView = target.outputFormat = finder.findRequiredView(source, R.id.output_format, "field 'outputFormat' and method 'selectOutputFormat'");
    outputFormatView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.selectOutputFormat();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    target.toolbar = null;
    target.imageSize = null;
    target.outputFormat = null;
    imageSizeView.setOnClickListener(null);
    imageSizeView = null;
    outputFormatView.setOnClickListener(null);
    outputFormatView = null;
    this.target = null;
  }
}
