/*
 * Wires ImageActivity's views and click handlers from its layout: it fills toolbar, shadowView and
 * floatingActionsMenu and attaches click listeners that call collapseFab and the three navigation
 * methods. Each clickable view is also kept in a private field so unbind can detach its listener.
 * unbind clears the activity fields, then the listeners, then drops the target.
 */
package com.prirazo.textphoto.image;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.prirazo.textphoto.R;

public class ImageActivity_ViewBinding<T extends ImageActivity>
  implements Unbinder
{
  protected T target;
  private View shadowViewButton;
  private View templateButton;
  private View myTemplateButton;
  private View recentButton;
  
  public ImageActivity_ViewBinding(final T target, Finder finder, Object source)
  {
    this.target = target;
    
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The shadow view is both a field and a click target, and the description names both uses for
    // the error raised when it is missing.
    View view = finder.findRequiredView(source, R.id.shadow_view, "field 'shadowView' and method 'collapseFab'");
    target.shadowView = view;
    this.shadowViewButton = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the current one has
    // been dispatched, so rapid taps run collapseFab once.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.collapseFab();
      }
    });
    target.floatingActionsMenu = finder.findRequiredViewAsType(source, R.id.multiple_actions, "field 'floatingActionsMenu'", FloatingActionsMenu.class);
    
    // The three list buttons get only click handlers, not fields. Each one switches the grid
    // through loadList and then collapses the menu.
    view = finder.findRequiredView(source, R.id.template_btn, "method 'navigateToTemplateScreen'");
    this.templateButton = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.navigateToTemplateScreen();
      }
    });
    view = finder.findRequiredView(source, R.id.my_template_btn, "method 'navigateToMyTemplateScreen'");
    this.myTemplateButton = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.navigateToMyTemplateScreen();
      }
    });
    view = finder.findRequiredView(source, R.id.recent_btn, "method 'navigateToRecent'");
    this.recentButton = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.navigateToRecent();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    target.toolbar = null;
    target.shadowView = null;
    target.floatingActionsMenu = null;
    // The listeners capture the activity, so removing them stops the views from holding a
    // reference to it.
    shadowViewButton.setOnClickListener(null);
    shadowViewButton = null;
    templateButton.setOnClickListener(null);
    templateButton = null;
    myTemplateButton.setOnClickListener(null);
    myTemplateButton = null;
    recentButton.setOnClickListener(null);
    recentButton = null;
    this.target = null;
  }
}
