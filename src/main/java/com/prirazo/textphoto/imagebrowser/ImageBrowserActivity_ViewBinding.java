/*
 * Looks up each of the activity's six annotated views by id within source and assigns it to the
 * matching field; unbind sets those fields back to null and drops the target. Lookups are
 * required, so binding fails if any id is absent or has another view type.
 */
package com.prirazo.textphoto.imagebrowser;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.prirazo.textphoto.R;
import com.prirazo.textphoto.view.CustomTextView;

public class ImageBrowserActivity_ViewBinding<T extends ImageBrowserActivity> implements Unbinder {
  protected T target;

  public ImageBrowserActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted field description is what ButterKnife reports when this view is missing or has a
    // different type.
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.nativeAdCard = finder.findRequiredViewAsType(source, R.id.native_ad, "field 'nativeAdCard'", CardView.class);
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.emptyLayout = finder.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", ViewGroup.class);
    target.emptyText = finder.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", CustomTextView.class);
    target.emptyArrow = finder.findRequiredViewAsType(source, R.id.empty_arrow, "field 'emptyArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    target.toolbar = null;
    target.nativeAdCard = null;
    target.recyclerView = null;
    target.emptyLayout = null;
    target.emptyText = null;
    target.emptyArrow = null;
    // Dropping the target last releases this binding's reference to the activity once its views
    // are cleared.
    this.target = null;
  }
}
