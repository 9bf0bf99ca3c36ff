/*
 * Assigns the holder's image field from the required view with that id in source; unbind nulls the
 * field and releases the holder.
 */
package com.prirazo.textphoto.imagebrowser;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.prirazo.textphoto.R;

public class ImageBrowserAdapter$ViewHolder_ViewBinding<T extends ImageBrowserAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public ImageBrowserAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.image = finder.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    target.image = null;
    this.target = null;
  }
}
