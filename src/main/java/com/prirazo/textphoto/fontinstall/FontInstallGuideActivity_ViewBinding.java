/*
 * Looks up the toolbar and the WebView with id font_install_guide and stores them in
 * FontInstallGuideActivity's fields; both are required, so a layout missing either makes binding
 * throw. unbind nulls both fields and releases the target reference.
 */
package com.prirazo.textphoto.fontinstall;

import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.prirazo.textphoto.R;

public class FontInstallGuideActivity_ViewBinding<T extends FontInstallGuideActivity>
  implements Unbinder
{
  protected T target;
  
  public FontInstallGuideActivity_ViewBinding(T target, Finder finder, Object source)
  {
    this.target = target;
    
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.fontInstallWebview = finder.findRequiredViewAsType(source, R.id.font_install_guide, "field 'fontInstallWebview'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    target.toolbar = null;
    target.fontInstallWebview = null;
    this.target = null;
  }
}
