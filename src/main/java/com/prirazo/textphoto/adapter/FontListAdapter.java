/*
 * Lists font entries in a RecyclerView, one font_list row per item, with each font's name drawn in
 * its own typeface. The base adapter calls the onCreateHolder, onBindItem and click hooks. Each
 * hook casts the generic holder and item to this file's ViewHolder and FontItem and passes them to
 * a typed method that subclasses can override. Clicks and long clicks reach the
 * OnFontItemClickListener set with setListener.
 */
package com.prirazo.textphoto.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirazo.textphoto.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.FontItem;

public class FontListAdapter extends BaseRecyclerAdapter {
    private FontListAdapter.OnFontItemClickListener listener;

    public FontListAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public int getLayoutId(int viewType) {
        // Every view type uses the same row layout.
        return R.layout.font_list;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(View view, int viewType) {
        return this.newViewHolder(view, viewType);
    }

    @Override
    protected void onItemClick(RecyclerView.ViewHolder holder, View itemView, Object item, int position) {
        // The casts require every item in the list to be a FontItem; any other type throws
        // ClassCastException here and in the two hooks below.
        this.notifyItemClick((FontListAdapter.ViewHolder) holder, itemView, (FontItem) item, position);
    }

    @Override
    protected void onItemLongClick(RecyclerView.ViewHolder holder, View itemView, Object item, int position) {
        this.notifyItemLongClick((FontListAdapter.ViewHolder) holder, itemView, (FontItem) item, position);
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, Object item, int position) {
        this.bindFont((FontListAdapter.ViewHolder) holder, (FontItem) item, position);
    }

    /**
     * Without a listener set, clicks and long clicks are ignored; the holder argument isn't passed
     * on to the listener.
     */
    protected void notifyItemClick(FontListAdapter.ViewHolder holder, View itemView, FontItem item, int position) {
        if (this.listener != null) {
            this.listener.onItemClick(itemView, item, position);
        }

    }

    protected void notifyItemLongClick(FontListAdapter.ViewHolder holder, View itemView, FontItem item, int position) {
        if (this.listener != null) {
            this.listener.onItemLongClick(itemView, item, position);
        }

    }

    /**
     * A null item leaves the recycled row's views as they were. Otherwise the name label is shown
     * with its text drawn in the item's typeface, and the preview image is hidden on each bind.
     */
    protected void bindFont(FontListAdapter.ViewHolder holder, FontItem item, int position) {
        if (item != null) {
            holder.fontName.setVisibility(View.VISIBLE);
            // FontAwesome gets an empty label
            if (TextUtils.equals(item.getName(), "FontAwesome")) {
                holder.setFontName("");
            } else {
                holder.setFontName(item.getName());
            }

            holder.setFontTypeface(item.getTypeface());
            holder.fontImage.setVisibility(View.GONE);
        }

    }

    public void setListener(FontListAdapter.OnFontItemClickListener listener) {
        this.listener = listener;
    }

    protected FontListAdapter.ViewHolder newViewHolder(View view, int viewType) {
        return new FontListAdapter.ViewHolder(view);
    }

    /**
     * Its two view fields are filled by ButterKnife.bind through
     * FontListAdapter$ViewHolder_ViewBinding, so they hold the row's views from construction until
     * unbind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.font_text)
        TextView fontName;
        @BindView(R.id.font_image)
        ImageView fontImage;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void setFontTypeface(Typeface typeface) {
            this.fontName.setTypeface(typeface);
        }

        void setFontName(String text) {
            this.fontName.setText(text);
        }
    }

    /**
     * Receives the tapped row's view, its FontItem and its adapter position.
     */
    public interface OnFontItemClickListener {
        void onItemClick(View view, FontItem font, int position);

        void onItemLongClick(View view, FontItem font, int position);
    }
}
