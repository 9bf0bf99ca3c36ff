/*
 * Fills a FontInstallAdapter.ViewHolder's fontText and installText from the row view by id and
 * type, and clears them on unbind. The quoted field names only label the error raised when a
 * required view is missing from the layout.
 */
package com.prirazo.textphoto.fontinstall;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.prirazo.textphoto.R;
import com.prirazo.textphoto.view.CustomTextView;

public class FontInstallAdapter$ViewHolder_ViewBinding<T extends FontInstallAdapter.ViewHolder>
  implements Unbinder
{
  protected T target;
  
  public FontInstallAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source)
  {
    this.target = target;
    
    target.fontText = finder.findRequiredViewAsType(source, R.id.font_text, "field 'fontText'", CustomTextView.class);
    target.installText = finder.findRequiredViewAsType(source, R.id.install_text, "field 'installText'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    target.fontText = null;
    target.installText = null;
    this.target = null;
  }
}
