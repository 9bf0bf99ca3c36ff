/*
 * Feeds the image grid on top of BaseRecyclerAdapter: it supplies the item layout, wraps each item
 * view in a ViewHolder bound by ButterKnife, and loads each File into the holder's ImageView with
 * Picasso. Item clicks are passed from onItemClick through notifyItemClicked to a single optional
 * listener as the clicked File. Items are cast to File in both the bind and click paths, so the
 * data list must hold only Files.
 */
package com.prirazo.textphoto.imagebrowser;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirazo.textphoto.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import unnamed.BaseRecyclerAdapter;

class ImageBrowserAdapter extends BaseRecyclerAdapter {

    /**
     * Stays null until setItemClickListener is called; clicks before that are ignored.
     */
    private OnImageClickListener itemClickListener;

    /**
     * Constructor.
     * @param context the context
     * @param data data set
     */
    ImageBrowserAdapter(Context context, List data) {
        super(context, data);
    }

    /*
     * (non-Javadoc)
     * @see unnamed.BaseRecyclerAdapter#getLayoutId(int)
     */
    @Override public int getLayoutId(int viewType) {
        return R.layout.item_image;
    }

    /*
     * (non-Javadoc)
     * @see unnamed.BaseRecyclerAdapter#onCreateHolder(android.view.View, int)
     */
    @Override protected RecyclerView.ViewHolder onCreateHolder(View itemView, int viewType) {
        // Goes through the protected createViewHolder, so an override of that method changes the
        // holder type used here.
        return createViewHolder(itemView, viewType);
    }

    /*
     * (non-Javadoc)
     * @see unnamed.BaseRecyclerAdapter#onItemClick(android.support.v7.widget.RecyclerView.ViewHolder,
     * android.view.View, java.lang.Object, int)
     */
    @Override protected void onItemClick(RecyclerView.ViewHolder holder, View view, Object item,
                                        int position) {
        // A non-File item would throw ClassCastException here, before the listener is reached.
        notifyItemClicked((ViewHolder) holder, view, (File) item, position);

    }

    /*
     * (non-Javadoc)
     * @see unnamed.BaseRecyclerAdapter#onBindItem(RecyclerView.ViewHolder, java.lang.Object, int)
     */
    @Override protected void onBindItem(final RecyclerView.ViewHolder holder, Object item,
                                         int position) {
        loadImage((ViewHolder) holder, (File) item, position);
    }

    protected void notifyItemClicked(ViewHolder holder, View view, File file, int position) {
        if (itemClickListener != null) {
            itemClickListener.onImageClick(file);
        }
    }

    /**
     * Loads the image.
     */
    protected void loadImage(ViewHolder holder, final File file, int position) {
        try {
            // fit resizes to the ImageView's measured size and centerCrop fills the cell, cropping
            // whatever overflows.
            Picasso.with(getContext()).load(file)
                    .fit()
                    .centerCrop()
                    .into(holder.image);
        } catch (Exception e) {
            // Any exception raised while starting the load is printed and leaves the cell
            // unchanged.
            e.printStackTrace();
        }
    }

    void setItemClickListener(OnImageClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    // create new ViewHolder
    protected ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    interface OnImageClickListener {
        void onImageClick(File file);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image)
        ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the image field through the generated ViewHolder binding.
            ButterKnife.bind(this, itemView);
        }
    }
}
