/*
 * Binds a list of font files to RecyclerView rows, each showing the file name drawn in its own
 * typeface plus an install label. The overrides of BaseRecyclerAdapter's hooks cast the untyped
 * holder and item to ViewHolder and File before doing the work. Row taps and install-label taps go
 * to the optional InstallListener. installDir decides whether a font reads as installed or not.
 */
package com.prirazo.textphoto.fontinstall;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirazo.textphoto.R;
import com.prirazo.textphoto.view.CustomTextView;

import java.io.File;
import java.util.List;

import unnamed.BaseRecyclerAdapter;

public class FontInstallAdapter extends BaseRecyclerAdapter {

    private InstallListener listener;
    private File installDir;

    /**
     * Holds the same list reference that is passed to the superclass constructor.
     */
    public List<File> fonts;

    FontInstallAdapter(Context context, List<File> fonts) {
        super(context, fonts);
        this.fonts = fonts;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_font_install;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(View view, int viewType) {
        return createFontHolder(view, viewType);
    }

    @Override
    protected void onItemLongClick(RecyclerView.ViewHolder holder, View view, Object data, int position) {
        onFontItemLongClick((ViewHolder)holder, view, (File)data, position);
    }

    /**
     * Empty hook; long presses on a row do nothing unless a subclass overrides it.
     */
    protected void onFontItemLongClick(ViewHolder holder, View view, File data, int position) {
    }

    @Override
    protected void onItemClick(RecyclerView.ViewHolder holder, View view, Object data, int position) {
        onFontItemClick((ViewHolder)holder, view, (File)data, position);
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, Object data, int position) {
        bindFont((ViewHolder)holder, (File)data, position);
    }

    /**
     * A row tap only reports the font file to the listener; nothing happens when no listener is
     * set.
     */
    protected void onFontItemClick(final ViewHolder holder, View view, File font,
                                   int position) {
        if (listener != null) {
            listener.onFontSelected(font);
        }
    }

    /**
     * Shows the full file name, then treats the file as a font only if the text from its last dot
     * is .ttf or .otf in any case. For "Sans.Bold.OTF" the dot is at 9, ext is ".OTF" and it
     * matches; for "readme" there is no dot, ext stays null and the row gets the default typeface
     * with the label hidden.
     */
    protected void bindFont(final ViewHolder holder, final File file, int position) {
        final String name = file.getName();
        final int dot = name.lastIndexOf(".");
        String ext = null;
        if (dot >= 0) {
            ext = name.substring(dot);
        }
        holder.fontText.setText(name);
        if (ext != null && (ext.toLowerCase().equals(".ttf") || ext.toLowerCase().equals(".otf"))) {
            holder.fontText.setTypeface(Typeface.createFromFile(file));
            holder.installText.setVisibility(View.VISIBLE);
            // A font counts as installed when a file of the same name exists directly in
            // installDir. When installDir is null neither branch runs, so the label is visible but
            // keeps the text and listener it already had.
            if (installDir != null && new File(installDir, name).exists()) {
                holder.installText.setText(R.string.installed);
                holder.installText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onInstallClick(file, true);
                        }
                    }
                });
            }
            else if (installDir != null && !new File(installDir, name).exists()) {
                // Not yet present in installDir: the label reads install and its click reports
                // isInstalled false.
                holder.installText.setText(R.string.install);
                holder.installText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onInstallClick(file, false);
                        }
                    }
                });
            }
        }
        else {
            // Non-font rows reset the typeface and hide the label, because holders are reused
            // across rows.
            holder.fontText.setTypeface(Typeface.DEFAULT);
            holder.installText.setVisibility(View.GONE);
        }
    }

    void setInstallListener(InstallListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for row selection and install-label taps; isInstalled tells which label state was
     * tapped.
     */
    interface InstallListener {
        void onFontSelected(File file);
        void onInstallClick(File file, boolean isInstalled);
    }


    /**
     * Read on each bind, so a change shows only in rows that are bound again.
     */
    public void setInstallDir(File installDir) {
        this.installDir = installDir;
    }

    /**
     * Hook for subclasses to supply their own holder; viewType is ignored here.
     */
    protected ViewHolder createFontHolder(View view, @SuppressWarnings("unused") int viewType) {
        return new ViewHolder(view);
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor through
     * FontInstallAdapter$ViewHolder_ViewBinding; both views must exist in item_font_install or
     * binding throws.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.font_text)
        CustomTextView fontText;
        @BindView(R.id.install_text)
        CustomTextView installText;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
