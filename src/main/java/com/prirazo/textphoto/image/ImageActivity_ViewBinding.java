package com.prirazo.textphoto.image;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.modules.floatingactionbutton.FloatingActionsMenu;
import com.prirazo.textphoto.R;

import unnamed.ViewClickListener;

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
    
    target.toolbar = finder.a(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The shadow is both a field and a click target: tapping it runs collapseFab.
    View view = finder.a(source, R.id.shadow_view, "field 'shadowView' and method 'collapseFab'");
    target.shadowView = view;
    this.shadowViewButton = view;
    view.setOnClickListener(new ViewClickListener()
    {
      @Override
      public void onViewClick(View v)
      {
        // The handlers call package-private activity methods, so this binding must stay in the
        // activity's package.
        target.collapseFab();
      }
    });
    target.floatingActionsMenu = finder.a(source, R.id.multiple_actions, "field 'floatingActionsMenu'", FloatingActionsMenu.class);
    
    // The three list buttons get only click handlers, not fields. Each one switches the grid
    // through loadList and then calls the menu's a().
    view = finder.a(source, R.id.template_btn, "method 'navigateToTemplateScreen'");
    this.templateButton = view;
    view.setOnClickListener(new ViewClickListener()
    {
      @Override
      public void onViewClick(View v)
      {
        target.navigateToTemplateScreen();
      }
    });
    view = finder.a(source, R.id.my_template_btn, "method 'navigateToMyTemplateScreen'");
    this.myTemplateButton = view;
    view.setOnClickListener(new ViewClickListener()
    {
      @Override
      public void onViewClick(View v)
      {
        target.navigateToMyTemplateScreen();
      }
    });
    view = finder.a(source, R.id.recent_btn, "method 'navigateToRecent'");
    this.recentButton = view;
    view.setOnClickListener(new ViewClickListener()
    {
      @Override
      public void onViewClick(View v)
      {
        target.navigateToRecent();
      }
    });
  }
}
