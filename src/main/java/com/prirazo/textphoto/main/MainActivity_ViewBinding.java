/*
 * Looks up MainActivity's views by id, stores them in its fields and attaches click listeners that
 * call its handler methods; unbind undoes all of it. Every lookup is required, and each
 * description string names the field or method in the error raised when the id is missing from the
 * layout. Views that only carry a click handler are kept here rather than in the activity, so that
 * unbind can still clear their listeners.
 */
package com.prirazo.textphoto.main;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.prirazo.textphoto.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Cleared at the end of unbind, so it is null afterward.
   */
  protected T target;

  private View shadowView;

  private View fabLoadFromDevice;

  private View fabLoadPlainImage;

  private View settingsButton;

  private View adTriggerCardView;

  public MainActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.adIconTrigger = finder.findRequiredViewAsType(source, R.id.ad_btn_trigger, "field 'adIconTrigger'", ImageView.class);
    target.floatingActionsMenu = finder.findRequiredViewAsType(source, R.id.multiple_actions, "field 'floatingActionsMenu'", FloatingActionsMenu.class);
    // shadow_view is both an activity field and a click target, so the same view is stored here
    // and in the activity.
    shadowView = target.shadowView = finder.findRequiredView(source, R.id.shadow_view, "field 'shadowView' and method 'hideFloatingActionButton'");
    // The debouncing listener ignores a repeat click until the pending one is re-enabled on the
    // main thread, so a double tap runs the handler once.
    shadowView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.hideFloatingActionButton();
      }
    });
    target.adTriggerContainer = finder.findRequiredView(source, R.id.ad_trigger_container, "field 'adTriggerContainer'");
    // The floating buttons, settings button and ad card are not activity fields, only click
    // targets.
    fabLoadFromDevice = finder.findRequiredView(source, R.id.fab_load_from_device, "method 'loadImageFromDevice'");
    fabLoadFromDevice.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.loadImageFromDevice();
      }
    });
    fabLoadPlainImage = finder.findRequiredView(source, R.id.fab_load_plain_image, "method 'loadPlainImage'");
    fabLoadPlainImage.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.loadPlainImage();
      }
    });
    settingsButton = finder.findRequiredView(source, R.id.settings_btn, "method 'handleNavigatingSettingScreen'");
    settingsButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.handleNavigatingSettingScreen();
      }
    });
    adTriggerCardView = finder.findRequiredView(source, R.id.ad_trigger_cardview, "method 'triggerAd'");
    adTriggerCardView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.triggerAd();
      }
    });
  }

  @Override
  public void unbind() {
    // Must run at most once after construction, because every stored view is dereferenced and
    // this.target is cleared only at the end.
    T target = this.target;
    target.adIconTrigger = null;
    target.floatingActionsMenu = null;
    target.shadowView = null;
    target.adTriggerContainer = null;
    // Removing the listeners drops their captured references back to the activity.
    shadowView.setOnClickListener(null);
    shadowView = null;
    fabLoadFromDevice.setOnClickListener(null);
    fabLoadFromDevice = null;
    fabLoadPlainImage.setOnClickListener(null);
    fabLoadPlainImage = null;
    settingsButton.setOnClickListener(null);
    settingsButton = null;
    adTriggerCardView.setOnClickListener(null);
    adTriggerCardView = null;
    this.target = null;
  }
}
