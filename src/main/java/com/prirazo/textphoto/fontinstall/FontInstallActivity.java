/*
 * Installs font files handed to the app by a share or view intent. handleIntent picks the URI and
 * copies content URIs into a cache file. It then either shows one font in a dialog that offers to
 * install it or, for a zip, unpacks it on a background thread and lists the entries through
 * FontInstallAdapter. Installing copies the font into the fonts folder on external storage. One
 * AlertDialog and its five views are shared by every show method and rebuilt by initDialog, which
 * must run before any of them; the spinner shown in onCreate is dismissed on every path of
 * handleIntent.
 */
package com.prirazo.textphoto.fontinstall;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;

import com.prirazo.textphoto.R;
import com.prirazo.textphoto.view.CustomTextView;

import dmax.dialog.SpotsDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.StoragePaths;

public class FontInstallActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Single dialog used for install, preview, success and error. initDialog replaces it and the
     * five view fields below with a fresh inflation, so every show method needs initDialog to have
     * run first.
     */
    private AlertDialog dialog;
    private FontInstallAdapter adapter;
    /**
     * Shown in onCreate. Each branch of handleIntent dismisses it; for archives that happens only
     * after extraction, in onPostExecute.
     */
    private SpotsDialog progressDialog;
    private CustomTextView titleView;
    private WebView contentWebView;
    private CustomTextView contentTextView;
    private CustomTextView cancelButton;
    private CustomTextView doneButton;
    /**
     * Set only when the intent carried a content URI. It then holds the file URI of the cached
     * copy, or null if copying failed.
     */
    private Uri fontUri;
    /**
     * Destination folder for installed fonts, set in handleIntent before either branch runs.
     * installFont and the adapter both rely on it.
     */
    private File installDir;
    /**
     * Starts empty. It is handed to the adapter in setupAdapter and filled from the background
     * result in onPostExecute, which then refreshes the adapter.
     */
    private List<File> fontFiles = new ArrayList(0);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_font_install;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The spinner covers the time until handleIntent has decided what to show; handleIntent
        // runs after the toolbar is set up.
        this.progressDialog = new SpotsDialog(this, R.style.CustomProgressDialog);
        this.progressDialog.show();
        this.setupToolbar();
        this.handleIntent();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                this.finish();
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Copies the content behind a content URI into a file in the external cache folder and returns
     * a file URI to it. The app folder on external storage is used when no cache folder is
     * available. Returns null when no name can be found and the type isn't a zip, or when copying
     * fails.
     */
    private Uri copyUriToCache(Uri uri, String type) {
        String fileName = null;
        String zipType = "zip";

        // Extract file name from the content uri
        try {
            // A failing query or a missing cursor leaves fileName null, which is handled below.
            Cursor cursor = this.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    fileName = cursor.getString(0);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without a display name only zip content is accepted. A type such as "application/zip"
        // gives a name made of the current millis plus ".zip", so the archive branch in
        // handleIntent recognizes the extension. A null or other type returns null.
        if (fileName == null) {
            if (type == null || !type.toLowerCase().contains(zipType)) {
                return null;
            }
            fileName = System.currentTimeMillis() + "." + zipType;
        }

        // getExternalCacheDir returns null when shared storage isn't available, and the app folder
        // on external storage is used then.
        File dir = this.getExternalCacheDir();
        if (dir == null) {
            dir = new File(Environment.getExternalStorageDirectory(), StoragePaths.APP_DIR);
        }

        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Only the last path part of the provided name is used
        File file = new File(dir, new File(fileName).getName());
        // A leftover file of the same name is removed so the copy starts from an empty file.
        if (file.exists()) {
            file.delete();
        }

        FileOutputStream output = null;
        InputStream input = null;

        try {
            output = new FileOutputStream(file);
            input = this.getContentResolver().openInputStream(uri);
            // Copied in 1 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[1024];

            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }

            output.flush();
            output.close();
            input.close();
            return Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();

            try {
                if (output != null) {
                    output.close();
                }

                if (input != null) {
                    input.close();
                }
            } catch (Exception closeException) {
                closeException.printStackTrace();
            }

            return null;
        }
    }

    /**
     * Unpacks the archive into a fresh ".fontinstall" folder in the cache and returns its entries
     * with font files first. Returns null when external storage isn't mounted or the archive can't
     * be opened. Runs on the AsyncTask background thread.
     */
    private List<File> collectFontFiles(File zipFile) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return null;
        } else {
            File cacheDir = this.getExternalCacheDir();
            if (cacheDir == null) {
                cacheDir = new File(Environment.getExternalStorageDirectory(), StoragePaths.APP_DIR);
            }

            // Any earlier extraction folder is renamed with the current millis appended and then
            // deleted, so each run starts from an empty folder under the same name.
            File extractDir = new File(cacheDir, ".fontinstall");
            if (extractDir.exists()) {
                String path = extractDir.getAbsolutePath();
                File newFile = new File(path + System.currentTimeMillis());
                extractDir.renameTo(newFile);
                deleteRecursively(newFile);
            }

            extractDir.mkdirs();

            InputStream input = null;
            ZipInputStream zip = null;
            FileOutputStream output = null;

            try {
                input = new FileInputStream(zipFile);
                zip = new ZipInputStream(new BufferedInputStream(input));
                byte[] buffer = new byte[1024];

                // An entry that fails to be written is reported and reading goes on with the next
                // one; when the archive itself can't be read, reading ends
                boolean writing = false;
                while (true) {
                    try {
                        ZipEntry entry;
                        while ((entry = zip.getNextEntry()) != null) {
                            String name = entry.getName();
                            File target = new File(extractDir, name);
                            // Entries pointing outside the extraction folder are skipped
                            if (!target.getCanonicalPath().startsWith(extractDir.getCanonicalPath() + File.separator)) {
                                continue;
                            }
                            if (entry.isDirectory()) {
                                target.mkdirs();
                            } else {
                                writing = true;
                                // FileOutputStream creates or truncates the target. zip.read
                                // returns -1 at the end of the current entry, not of the whole
                                // archive.
                                output = new FileOutputStream(target);

                                int count;
                                while ((count = zip.read(buffer)) != -1) {
                                    output.write(buffer, 0, count);
                                }

                                output.close();
                                writing = false;
                            }
                        }
                        break;
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (output != null) {
                            try {
                                output.close();
                            } catch (IOException ignored) {
                            }
                        }
                        if (!writing) {
                            break;
                        }
                        writing = false;
                    }
                }

                // Only direct children of the extraction folder are listed. Fonts are inserted at
                // index 0 and other files appended, so [a.txt, b.ttf, c.otf] becomes [c.otf,
                // b.ttf, a.txt], with fonts first in reverse listing order.
                List<File> found = new ArrayList<>();

                for (File file : extractDir.listFiles()) {
                    if (isFontFile(file)) {
                        found.add(0, file);
                    } else {
                        found.add(file);
                    }
                }

                if (input != null) {
                    try {
                        zip.close();
                    } catch (IOException ignored) {
                    }
                }

                if (output != null) {
                    try {
                        zip.closeEntry();
                    } catch (IOException ignored) {
                    }
                }

                return found;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Reuses the current dialog views, so initDialog must have run. Its single button finishes the
     * whole activity rather than only closing the dialog.
     */
    private void showErrorDialog(int titleResourceId, int messageResourceId) {
        this.titleView.setText(this.getText(titleResourceId));
        this.contentWebView.setVisibility(View.GONE);
        this.contentTextView.setVisibility(View.VISIBLE);
        this.contentTextView.setText(this.getText(messageResourceId));
        this.cancelButton.setVisibility(View.GONE);
        this.doneButton.setVisibility(View.VISIBLE);
        this.doneButton.setText(this.getText(R.string.close));
        this.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FontInstallActivity.this.finish();
            }
        });
        this.dialog.show();
    }

    /**
     * Runs collectFontFiles off the main thread. All UI work, including dismissing the spinner
     * shown in onCreate, happens in onPostExecute on the main thread.
     */
    private void loadFontFiles(Uri uri) {
        (new AsyncTask<Uri, Void, List<File>>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected List<File> doInBackground(Uri... params) {
                // The URI's path is read as a local file path, as for the file URIs that
                // copyUriToCache returns.
                return FontInstallActivity.this.collectFontFiles(new File(params[0].getPath()));
            }

            @Override
            protected void onPostExecute(List<File> result) {
                FontInstallActivity.this.progressDialog.dismiss();
                // A null result (storage not mounted or an unreadable archive) leaves the list
                // empty. The adapter still gets the install folder and a refresh.
                if (result != null) {
                    FontInstallActivity.this.fontFiles.addAll(result);
                }
                FontInstallActivity.this.adapter.setInstallDir(FontInstallActivity.this.installDir);
                FontInstallActivity.this.adapter.notifyDataSetChanged();
            }
        }).execute(new Uri[]{uri});
    }

    /**
     * Titles the dialog with the installed file name. Its Close button only dismisses the dialog,
     * so more fonts from an archive can be installed. The typeface is reset because the same text
     * view still carries the sample font set in showFontDialog.
     */
    private void showSuccessDialog(String fontName) {
        this.titleView.setText(fontName);
        this.contentWebView.setVisibility(View.GONE);
        this.contentTextView.setVisibility(View.VISIBLE);
        this.contentTextView.setText(this.getText(R.string.font_install_success));
        this.contentTextView.setTypeface(null, Typeface.NORMAL);
        this.cancelButton.setVisibility(View.GONE);
        this.doneButton.setVisibility(View.VISIBLE);
        this.doneButton.setText(this.getText(R.string.close));
        this.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FontInstallActivity.this.dialog.dismiss();
            }
        });
        this.dialog.show();
    }

    /**
     * Shows a non-font archive entry in the WebView from its file path. Its Open file button hands
     * the file to shareFile and its Close button dismisses the dialog.
     */
    private void showFontPreview(final File file) {
        this.contentTextView.setVisibility(View.GONE);
        this.contentWebView.setVisibility(View.VISIBLE);
        this.contentWebView.loadUrl("file:///" + file.getAbsolutePath());
        String name = file.getName();
        this.titleView.setText(name);
        this.cancelButton.setVisibility(View.VISIBLE);
        this.doneButton.setVisibility(View.VISIBLE);
        this.cancelButton.setText(this.getText(R.string.open_file));
        this.doneButton.setText(this.getText(R.string.close));
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FontInstallActivity.this.shareFile(file);
            }
        });
        this.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FontInstallActivity.this.dialog.dismiss();
            }
        });
        this.dialog.show();
    }

    /**
     * Checks the text after the last dot, ignoring case: "Font.TTF" and "a.otf" pass, while
     * "font.ttf.zip" and a name without a dot don't.
     */
    private boolean isFontFile(File file) {
        String fileName = file.getName();
        boolean result = false;
        int dotIndex = fileName.lastIndexOf(".");
        if (dotIndex >= 0) {
            String ext = fileName.substring(dotIndex);
            if (ext.toLowerCase().equals(".ttf") || ext.toLowerCase().equals(".otf")) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Takes the URI from EXTRA_STREAM (a share) or else from the intent data (a view). It caches
     * content URIs to a local file, then picks the archive or single-font branch from the URI's
     * extension.
     */
    private void handleIntent() {
        Intent intent = this.getIntent();

        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (uri == null) {
            uri = intent.getData();
        }

        // Content URIs have no usable file path, so they are copied first. A failed copy leaves
        // uri null, and then only the spinner is dismissed below.
        String scheme = uri != null ? uri.getScheme() : null;
        if (scheme != null && scheme.equals("content")) {
            uri = this.copyUriToCache(uri, intent.getType());
            this.fontUri = uri;
        }

        if (uri != null) {
            this.installDir = new File(Environment.getExternalStorageDirectory(), StoragePaths.FONTS_DIR);
            if (!this.installDir.exists()) {
                this.installDir.mkdirs();
            }

            // The extension is taken from the whole URI string after its last dot and lowercased
            // for the check: ".../Fonts.ZIP" selects the archive branch and ".../Roboto.ttf" the
            // single-font branch.
            String uriString = uri.toString();
            int dot = uriString.lastIndexOf(".");
            String extension = dot >= 0 ? uriString.substring(dot) : null;
            if (extension != null && extension.toLowerCase().equals(".zip")) {
                this.setupAdapter();
                this.loadFontFiles(uri);
            } else {
                this.progressDialog.dismiss();
                try {
                    File file = new File(uri.getPath());
                    // A font whose file name already exists in the install folder is shown as
                    // installed, with Close only; otherwise the Install button is offered.
                    if (this.installDir == null || !(new File(this.installDir, file.getName())).exists()) {
                        if (this.installDir != null && !(new File(this.installDir, file.getName())).exists()) {
                            this.showFontDialog(file, false);
                        }
                    } else {
                        this.showFontDialog(file, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    this.initDialog();
                    this.showErrorDialog(R.string.error, R.string.failed_to_load_font);
                }
            }

        } else {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Sends the file with ACTION_SEND and picks the MIME type from its lowercased extension. .pdf,
     * .html and the four image extensions map to their types, and anything else or no extension
     * gets text/plain, so "notes.HTM" goes as text/plain.
     */
    private void shareFile(File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        String fileName = file.getName();
        String extension = null;
        int p = fileName.lastIndexOf(".");
        if (p >= 0) {
            extension = fileName.substring(p);
        }

        if (extension != null) {
            extension = extension.toLowerCase();
            if (extension.equals(".pdf")) {
                intent.setType("application/pdf");
            } else if (extension.equals(".html")) {
                intent.setType("text/html");
            } else if (!extension.equals(".jpg") && !extension.equals(".jpeg") && !extension.equals(".png") && !extension.equals(".gif")) {
                intent.setType("text/plain");
            } else {
                intent.setType("image/*");
            }
        } else {
            intent.setType("text/plain");
        }

        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

        // When no app can receive the send, the failure is only printed.
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }

    private void setupToolbar() {
        AppUtils.setStatusBarColor(this, R.color.dark_color);
        this.setSupportActionBar(this.toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDefaultDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        }

    }

    /**
     * Copies the chosen font byte for byte into installDir under the same file name, replacing any
     * file already there, then shows the success dialog. A copy failure or unmounted storage shows
     * the error dialog instead, whose Close finishes the activity. The dialog is dismissed first
     * so the same views can be refilled with the result.
     */
    private void installFont(File sourceFont) {
        this.dialog.dismiss();
        String fileName = sourceFont.getName();
        if (fileName == null) {
            this.showErrorDialog(R.string.error, R.string.failed_to_load_font);
        } else {
            File target = new File(this.installDir, fileName);
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                FileChannel source = null;
                FileChannel destination = null;
                try {
                    source = (new FileInputStream(sourceFont)).getChannel();
                    destination = (new FileOutputStream(target)).getChannel();
                    // transferTo copies from position 0 for the source's full size in one call.
                    source.transferTo(0L, source.size(), destination);
                    this.showSuccessDialog(fileName);
                } catch (IOException e) {
                    this.showErrorDialog(R.string.error, R.string.failed_copy_font);
                    e.printStackTrace();
                }

                if (source != null) {
                    try {
                        source.close();
                    } catch (IOException ignored) {
                    }
                }

                if (destination != null) {
                    try {
                        destination.close();
                    } catch (IOException ignored) {
                    }
                }
            } else {
                this.showErrorDialog(R.string.error, R.string.media_not_mounted);
            }

        }
    }

    /**
     * Used only on the archive branch. It builds the dialog and binds an adapter over fontFiles,
     * which stays empty until extraction finishes.
     */
    private void setupAdapter() {
        this.initDialog();
        this.adapter = new FontInstallAdapter(this, this.fontFiles);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setAdapter(this.adapter);
        // Tapping a row previews only non-font files, and the install action reacts only to font
        // files, so each kind of file has a single path.
        this.adapter.setInstallListener(new FontInstallAdapter.InstallListener() {
            @Override
            public void onFontSelected(File file) {
                if (!FontInstallActivity.this.isFontFile(file)) {
                    showFontPreview(file);
                }
            }

            @Override
            public void onInstallClick(File file, boolean installed) {
                if (FontInstallActivity.this.isFontFile(file)) {
                    showFontDialog(file, installed);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Deletes depth first: files, then each subfolder through recursion, then the folder itself.
     * The result reports only whether the top folder was removed, and a missing folder gives
     * false.
     */
    private static boolean deleteRecursively(File directory) {
        if (directory.exists()) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        deleteRecursively(file);
                    } else {
                        file.delete();
                    }
                }
            }
        }

        return directory.delete();
    }

    /**
     * Each call inflates the dialog layout and creates a new AlertDialog from it, replacing the
     * dialog field and all five view fields.
     */
    private void initDialog() {
        ViewGroup view = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_install_font_dialog, null);
        AlertDialog.Builder builder = (new AlertDialog.Builder(this)).setView(view);
        this.dialog = builder.create();
        this.titleView = (CustomTextView) view.findViewById(R.id.title);
        this.contentWebView = (WebView) view.findViewById(R.id.content_web_view);
        this.contentTextView = (CustomTextView) view.findViewById(R.id.content_text_view);
        this.cancelButton = (CustomTextView) view.findViewById(R.id.cancel_btn);
        this.doneButton = (CustomTextView) view.findViewById(R.id.done_btn);
    }

    /**
     * Shows a font file by name, with a sample line drawn in the font: the name up to its first
     * dot, so "Open.Sans.ttf" shows "Open" and "Roboto-Bold.ttf" shows "Roboto-Bold". An installed
     * font gets only a Close button. Otherwise it gets Close and Install, and Install calls
     * installFont.
     */
    public void showFontDialog(final File file, boolean isFontInstalled) {
        this.initDialog();
        this.contentWebView.setVisibility(View.GONE);
        this.contentTextView.setVisibility(View.VISIBLE);
        String name = file.getName();
        this.titleView.setText(name);
        int dot = name.indexOf('.');
        this.contentTextView.setText(dot >= 0 ? name.substring(0, dot) : name);
        Typeface tf = Typeface.createFromFile(file);
        this.contentTextView.setTypeface(tf);
        if (isFontInstalled) {
            this.cancelButton.setVisibility(View.GONE);
            this.doneButton.setText(this.getText(R.string.close));
            this.doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            this.dialog.show();
        } else {
            this.cancelButton.setVisibility(View.VISIBLE);
            this.doneButton.setVisibility(View.VISIBLE);
            this.cancelButton.setText(this.getText(R.string.close));
            this.doneButton.setText(this.getText(R.string.install));
            this.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            this.doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FontInstallActivity.this.installFont(file);
                }
            });
            this.dialog.show();
        }

    }
}
