/*
 * Drives the editing screen: it turns an incoming or picked image into a working copy in temp
 * storage, shows a copy fitted to the preview, and lets the user add text, rotate, preview, save
 * and share. imageUri is the shared link between steps; every temp save moves it to the new
 * working copy, and decodeImage, saving and state restore all read from it. Slow work runs in
 * AsyncTasks that open the progress dialog in onPreExecute and close it when done, posting results
 * back on the UI thread. rotationDegrees is built up by touches in the rotate dialog and is reset
 * whenever that dialog closes, so the rotate task has to copy it first. Instance state keeps the
 * temp path, the preview size and the text views, so the screen can be rebuilt after recreation.
 */
package com.prirazo.textphoto;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prirazo.textphoto.image.ImageActivity;
import com.prirazo.textphoto.image.ThemeManager;
import com.prirazo.textphoto.imagebrowser.ImageBrowserActivity;
import com.prirazo.textphoto.main.MainActivity;
import com.prirazo.textphoto.setting.SettingsActivity;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.StoragePaths;
import unnamed.BaseActivity;
import unnamed.DiscardChangesDialog;
import unnamed.ImageFileUtils;
import unnamed.AppUtils;
import unnamed.TextImageView;
import unnamed.TextInputDialog;
import unnamed.TextStyle;
import unnamed.AppPreferences;

public class StyleActivity extends BaseActivity {

    /**
     * Request codes that tag the launches of the album browser and the plain image screen;
     * onActivityResult dispatches on the result code, not on these.
     */
    private static final int LOAD_ALBUM_REQUEST_CODE = 0;
    private static final int LOAD_PLAIN_IMAGE_REQUEST_CODE = 2;
    /**
     * File Uri of the current full-size working copy, set by saveTempImage, saveTempStream and
     * state restore; it is null until an image has been loaded, and saveToFile does nothing while
     * it is null.
     */
    Uri imageUri;

    /**
     * Pending clockwise angle from the rotate dialog, kept within 0, 90, 180 and 270 by the modulo
     * in the touch handler; it returns to 0 when that dialog closes and after a new image is
     * shown.
     */
    int rotationDegrees = 0;

    /* ButterKnife */
    @BindView(R.id.toolbar) protected Toolbar toolbar;
    @BindView(R.id.preview) protected PreviewLayout preview;

    /**
     * Built lazily by showProgress and dropped by hideProgress, so one instance serves at most one
     * show-and-hide cycle.
     */
    private AlertDialog progressDialog;
    private AppPreferences userChoicePrefs;

    /**
     * Scales uniformly by the smaller of the two ratios so the result fits the box and keeps its
     * aspect. Example: a 4000x3000 source in a 1000x1000 box gives sx 0.25 and sy 0.333, so 0.25
     * is used and the result is 1000x750. A source that is strictly smaller on both sides is
     * returned as is, and null or zero-size input yields null.
     */
    private Bitmap scaleBitmapToFit(Bitmap src, int newWidth, int newHeight) {
        if (src == null) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        if (w == 0 || h == 0) {
            return null;
        }
        if (w < newWidth && h < newHeight) {
            return src;
        }

        float sx = (float) newWidth / w;
        float sy = (float) newHeight / h;

        Matrix matrix = new Matrix();
        // A larger sx means height is the tighter limit, so sy is applied to both axes.
        if (sx > sy) {
            matrix.postScale(sy, sy);
        } else {
            matrix.postScale(sx, sx);
        }

        return Bitmap.createBitmap(src, 0, 0, w, h, matrix, true);
    }

    /**
     * Decodes the working copy at its native size; inScaled is off, so no density scaling happens.
     * The flag only asks for a mutable bitmap, which renderTexts in saveToFile draws onto. Any
     * exception, or a null imageUri, gives null.
     */
    Bitmap decodeImage(boolean scaledByDensity) {
        Uri output = this.imageUri;
        if (output != null) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inDither = false;
                options.inScaled = false;

                if (scaledByDensity) {
                    options.inMutable = true;
                }

                Bitmap originalBitmap = BitmapFactory.decodeFile(output.getPath(), options);
                // The bitmap goes back unchanged when mutability was not asked for, when decoding
                // failed, or when the decoder already honoured inMutable; only an immutable result
                // is converted.
                if (!scaledByDensity || originalBitmap == null || originalBitmap.isMutable()) {
                    return originalBitmap;
                }

                return ImageFileUtils.toMutable(this, originalBitmap);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * An id of 0 or below leaves out the title or message. The OK button has no listener and only
     * closes the alert.
     */
    void showAlert(int titleResId, int messageResId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (titleResId > 0) {
            builder.setTitle(titleResId);
        }
        if (messageResId > 0) {
            builder.setMessage(messageResId);
        }
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }

    /**
     * Used for exception text, which may be null; a null message leaves the body empty under the
     * title.
     */
    private void showAlert(int titleResId, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (titleResId > 0) {
            builder.setTitle(titleResId);
        }
        if (message != null) {
            builder.setMessage(message);
        }
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }

    /**
     * Resolves the Uri to a file path on the UI thread, then decodes off the thread. When external
     * storage is not mounted, nothing is loaded and an alert is shown instead.
     */
    private void loadImageFromUri(Uri uri) {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // The array is passed to execute even when its only slot is still null, so the task
            // itself reports the failure.
            Uri[] uriArr = new Uri[1];
            try {
                String absolutePathOfImage = ImageFileUtils.getRealPath(this, uri);
                // With no path found, or if the lookup throws, the slot stays null and the task
                // reports that the image could not be loaded.
                if (!TextUtils.isEmpty(absolutePathOfImage)) {
                    uriArr[0] = Uri.parse(absolutePathOfImage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //Start loading the image asynchronously
            new AsyncTask<Uri, Void, Bitmap>() {

                // Written on the worker thread and read in onPostExecute, which AsyncTask runs
                // after doInBackground has returned.
                boolean hasError;
                int errorResId;

                // Clears the old image, the active item and the shared text style before decoding,
                // so nothing from the previous image remains while the new one loads.
                @Override
                protected void onPreExecute() {
                    showProgress();
                    preview.setBaseBitmap(null);
                    preview.activeItem = null;
                    TextStyle.reset();
                }

                @Override
                protected Bitmap doInBackground(Uri... uris) {
                    InputStream stream = null;
                    Bitmap ret = null;
                    if (uris.length != 1 || uris[0] == null) {
                        hasError = true;
                        errorResId = R.string.failed_to_load_image;
                        return null;
                    }
                    int orientation;

                    String path = uris[0].toString();
                    // A path whose canonical form lies inside the app's data directory is not
                    // read. This returns null without setting hasError, so no alert appears and
                    // the preview stays empty.
                    if (isInPrivateDataDir(new File(path))) {
                        return null;
                    }
                    // With no dot in the path, lastIndexOf gives -1 and ext becomes the whole
                    // path; saveTempStream only checks whether it contains "png".
                    String ext = path.substring(path.lastIndexOf(".") + 1, path.length());
                    try {
                        ExifInterface exif = new ExifInterface(path);
                        // Maps the EXIF orientation to a clockwise rotation. ROTATE_180 and
                        // FLIP_VERTICAL become 180, ROTATE_90 becomes 90 and ROTATE_270 becomes
                        // 270. TRANSPOSE, TRANSVERSE and anything unknown get no rotation, and the
                        // mirroring part is never applied. An unreadable EXIF also means 0.
                        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                                     ExifInterface.ORIENTATION_UNDEFINED)) {
                            case ExifInterface.ORIENTATION_ROTATE_180:
                            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                                orientation = 180;
                                break;
                            case ExifInterface.ORIENTATION_TRANSPOSE:
                            case ExifInterface.ORIENTATION_TRANSVERSE:
                            default:
                                orientation = 0;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                orientation = 90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                orientation = 270;
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        orientation = 0;
                    }
                    try {
                        BitmapFactory.Options opts = null;
                        // First pass decodes bounds only, filling outWidth and outHeight without
                        // allocating pixels. Each later read opens a new stream because
                        // decodeStream consumes it.
                        stream = new FileInputStream(new File(path));
                        opts = new BitmapFactory.Options();
                        opts.inJustDecodeBounds = true;
                        BitmapFactory.decodeStream(stream, null, opts);
                        stream.close();

                        // The stored preference index picks one entry of image_size_values; only
                        // "original" and "medium" change behaviour below.
                        String imageSize = getResources().getStringArray(R.array.image_size_values)[
                                userChoicePrefs.getInt("image_size")];
                        boolean doSample = false;
                        // Fast path: no EXIF rotation, and either the "original" setting or fewer
                        // than 1800x1800 = 3,240,000 pixels. The working copy is the file itself
                        // or a half-size re-encode, and the preview is decoded separately with a
                        // screen-based sample size.
                        if (orientation == 0 && (imageSize.equals("original")
                                || opts.outWidth * opts.outHeight < (1800 * 1800))) {
                            stream = new FileInputStream(path);
                            boolean saved;
                            // Above 3500x3500 = 12,250,000 pixels, the image is decoded at half
                            // width and half height and saved as PNG. For example, 5000x4000
                            // becomes 2500x2000. Smaller images are copied byte for byte. Under
                            // the fast path only the "original" setting can reach this branch.
                            if (opts.outWidth * opts.outHeight > (3500 * 3500)) {
                                opts.inJustDecodeBounds = false;
                                opts.inDither = false;
                                opts.inScaled = false;
                                opts.inSampleSize = 2;
                                saved = saveTempImage(BitmapFactory.decodeStream(stream, null, opts));
                            } else {
                                saved = saveTempStream(stream, ext);
                            }
                            stream.close();
                            if (!saved) {
                                hasError = true;
                                errorResId = R.string.failed_to_save_temp_image;
                                return null;
                            }

                            DisplayMetrics metrics = new DisplayMetrics();
                            ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                                    .getDefaultDisplay()
                                    .getMetrics(metrics);
                            // Picks the largest of 8, 4 and 2 for which either side exceeds that
                            // multiple of the screen size. Example: a 5000x3000 image on a
                            // 1080x1920 screen fails the 8x test (8640) but passes 4x (5000 >
                            // 4320), so it decodes at 1250x750.
                            if (opts.outWidth > (metrics.widthPixels * 8) ||
                                opts.outHeight > (metrics.heightPixels * 8)) {
                                opts.inSampleSize = 8;
                            } else if (opts.outWidth > (metrics.widthPixels * 4) ||
                                       opts.outHeight > (metrics.heightPixels * 4)) {
                                opts.inSampleSize = 4;
                            } else if (opts.outWidth > (metrics.widthPixels * 2) ||
                                       opts.outHeight > (metrics.heightPixels * 2)) {
                                opts.inSampleSize = 2;
                            } else {
                                opts.inSampleSize = 1;
                            }

                            opts.inJustDecodeBounds = false;
                            opts.inDither = false;
                            opts.inScaled = false;

                            // Decodes from the source path, not the temp copy; only the saved
                            // working copy is affected by the half-size step above.
                            stream = new FileInputStream(new File(path));
                            ret = BitmapFactory.decodeStream(stream, null, opts);
                            stream.close();
                            // A null decode records the error. fitToPreview then also yields null,
                            // because scaleBitmapToFit returns null for null input.
                            if (ret == null) {
                                hasError = true;
                                errorResId = R.string.failed_to_load_image;
                            }
                            return StyleActivity.this.fitToPreview(ret);
                        }
                        // Slow path, taken for EXIF rotation or for large images under a
                        // non-original setting: above 2048x2048 = 4,194,304 pixels the decode is
                        // halved on each side.
                        if (opts.outWidth * opts.outHeight > (2048 * 2048)) {
                            doSample = true;
                        }

                        if (doSample) {
                            opts.inSampleSize = 2;
                        } else {
                            opts.inSampleSize = 1;
                        }
                        opts.inJustDecodeBounds = false;
                        opts.inDither = false;
                        opts.inScaled = false;

                        stream = new FileInputStream(new File(path));
                        ret = BitmapFactory.decodeStream(stream, null, opts);
                        stream.close();

                        // A null matrix makes createBitmap copy without transformation; it is
                        // built only when EXIF asked for a rotation.
                        Matrix matrix = null;
                        if (orientation != 0) {
                            matrix = new Matrix();
                            matrix.postRotate(orientation);
                        }

                        // The "medium" setting, above 1500x1500 = 2,250,000 decoded pixels, scales
                        // the shorter side toward 640 with a floor of 0.666. Example: 3000x2000
                        // gives 640/2000 = 0.32, which is clamped to 0.666, so the result is about
                        // 1998x1332.
                        if (imageSize.equals("medium") && (ret.getWidth() * ret.getHeight()) > (1500 * 1500)) {
                            float scale;
                            if (ret.getWidth() > ret.getHeight()) {
                                scale = 640.0f / ret.getHeight();
                            } else {
                                scale = 640.0f / ret.getWidth();
                            }
                            if (scale < 0.666f) {
                                scale = 0.666f;
                            }
                            if (matrix == null) {
                                matrix = new Matrix();
                            }
                            matrix.postScale(scale, scale);
                        }

                        // Applies the rotation, then the uniform scale, with filtering. The result
                        // is saved as the working copy, so later rotations and saves start from
                        // upright pixels.
                        ret = Bitmap.createBitmap(ret,
                                                  0,
                                                  0,
                                                  ret.getWidth(),
                                                  ret.getHeight(),
                                                  matrix,
                                                  true);

                        // On success imageUri now names the PNG temp file and only the fitted copy
                        // goes to the preview; a failed save returns null with its own error.
                        if (StyleActivity.this.saveTempImage(ret)) {
                            ret = StyleActivity.this.fitToPreview(ret);
                        } else {
                            hasError = true;
                            errorResId = R.string.failed_to_save_temp_image;
                            return null;
                        }
                    } catch (Exception ex) {
                        // Nothing half loaded is shown; the failure is reported
                        hasError = true;
                        errorResId = R.string.failed_to_load_image;
                        ret = null;
                    }

                    // Closes the stream when an exception skipped the close above; closing an
                    // already closed FileInputStream has no effect.
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }

                    return ret;
                }

                @Override
                protected void onPostExecute(Bitmap result) {
                    //Show the loaded image
                    if (result != null) {
                        preview.setBaseBitmap(result);
                        // A newly shown image starts with no pending rotation, and the menu is
                        // rebuilt for the new state.
                        rotationDegrees = 0;
                        invalidateOptionsMenu();
                    }
                    if (hasError) {
                        showAlert(R.string.error, errorResId);
                    }
                    // The preview becomes visible even on failure, undoing the INVISIBLE that
                    // onActivityResult sets before loading.
                    preview.setVisibility(View.VISIBLE);
                    hideProgress();
                }

            }.execute(uriArr);
            return;
        }
        showAlert(R.string.error, R.string.media_not_mounted);
    }

    /**
     * Compares canonical paths, so symbolic links and ".." segments are resolved first. The
     * separator suffix keeps a sibling directory that only shares the prefix from counting as
     * inside. A path that cannot be resolved is treated as inside, so it is not read.
     */
    private boolean isInPrivateDataDir(File file) {
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    private void shareImage(Uri uri, String packageName, String imagePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");

        intent.putExtra(Intent.EXTRA_STREAM, uri);
        if (imagePath != null) {
            intent.putExtra(Intent.EXTRA_TEXT, imagePath);
        }
        if (packageName != null) {
            intent.setPackage(packageName);
        }

        try {
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException ex) {
        }
    }

    /**
     * Writes to the same PNG-named temp file every time, so each call replaces the previous
     * working copy. On failure imageUri keeps its old value.
     */
    boolean saveTempImage(Bitmap bitmap) {
        File saveFile = ImageFileUtils.getTempFile("TextOnPhotos-tmp.png");
        if (!ImageFileUtils.saveBitmap(bitmap, saveFile)) {
            return false;
        }
        imageUri = Uri.fromFile(saveFile);
        return true;
    }

    /**
     * Copies the raw bytes without decoding. The name ends in .png when ext contains "png" in any
     * case, and in .jpg otherwise, so imageUri may name either of two temp files.
     */
    private boolean saveTempStream(InputStream inputStream, String ext) {
        String tmpName = "TextOnPhotos-tmp";
        if (ext != null && ext.toLowerCase().contains("png")) {
            tmpName = tmpName + ".png";
        } else {
            tmpName = tmpName + ".jpg";
        }
        File saveFile = ImageFileUtils.getTempFile(tmpName);
        if (ImageFileUtils.copyToFile(inputStream, saveFile)) {
            imageUri = Uri.fromFile(saveFile);
            return true;
        }
        return false;
    }

    /**
     * Fits the bitmap to the preview's current size. Before layout that size is 0, so the parent's
     * bounds are used instead; the parent must be a LinearLayout, or the cast throws. The result
     * is null when the preview is missing or no nonzero size is found, since zero sizes make
     * scaleBitmapToFit return null.
     */
    final Bitmap fitToPreview(Bitmap bitmap) {
        if (preview == null) {
            return null;
        }
        int w = preview.getWidth();
        int h = preview.getHeight();
        if (w == 0 || h == 0) {
            ViewGroup parent = (LinearLayout) preview.getParent();
            if (parent != null) {
                w = parent.getRight() - parent.getLeft();
                h = parent.getBottom() - parent.getTop();
                if (w == 0 || h == 0) {
                    return null;
                }
            }
        }
        return scaleBitmapToFit(bitmap, w, h);
    }

    /**
     * The toolbar is set up before handleIntent, which may start another activity right away.
     */
    private void initialize() {
        setupToolbar();
        handleIntent();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        AppUtils.setStatusBarColor(this, R.color.dark_color);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDefaultDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        }
    }

    /**
     * The two app-defined actions open a picker screen and store which one was used (2 or 1) for
     * resumeLastChoice. SEND, VIEW and EDIT load EXTRA_STREAM, falling back to the intent data;
     * intents with no Uri are ignored.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            switch (intent.getAction()) {
                case "load_plain_image":
                    Intent plainImageLoadingIntent = new Intent(this, ImageActivity.class);
                    startActivityForResult(plainImageLoadingIntent, LOAD_PLAIN_IMAGE_REQUEST_CODE);
                    userChoicePrefs.putInt("key_user_choosen", 2);
                    break;
                case "load_from_device":
                    Intent loadFromAlbum = new Intent(this, ImageBrowserActivity.class);
                    startActivityForResult(loadFromAlbum, LOAD_ALBUM_REQUEST_CODE);
                    userChoicePrefs.putInt("key_user_choosen", 1);
                    break;
                case Intent.ACTION_SEND:
                case Intent.ACTION_VIEW:
                case Intent.ACTION_EDIT:
                    Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    if (uri == null) {
                        uri = intent.getData();
                    }
                    if (uri != null) {
                        loadImageFromUri(uri);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @OnClick(R.id.btn_add_text)
    protected void addText() {
        launchTextInput();
    }

    private void launchTextInput() {
        showTextDialog();
    }

    @OnClick(R.id.btn_save)
    protected void doSaveImage() {
        saveToGallery();
    }

    /**
     * A null directory name makes saveToFile write to the public save directory and run a media
     * scan.
     */
    private void saveToGallery() {
        saveToFile(null, new ResultCallback() {
            @Override
            public void onSuccess(Uri uri) {
                showMessage(R.string.saved_successfully);
            }

            @Override
            public void onError(int errorResId, Exception e) {
                // The error id becomes the alert title and the exception text its message; with no
                // exception, only the title appears.
                StyleActivity.this.showAlert(errorResId, e != null ? e.getMessage() : null);
            }
        });
    }

    @OnClick(R.id.btn_rotate)
    protected void doRotateImage() {
        showRotateDialog();
    }

    /**
     * Shows the current preview bitmap in a dialog where each touch animates a further 90 degrees
     * and advances rotationDegrees. Done hands the angle to RotateDoneListener; closing the dialog
     * in any way, including Cancel, resets the angle to 0.
     */
    private void showRotateDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        ViewGroup layout_style_dialog = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_style_dialog,
                                                                                      null,
                                                                                      false);
        ViewGroup style_container = (ViewGroup) layout_style_dialog.findViewById(R.id.style_container);
        View buttons = LayoutInflater.from(this).inflate(R.layout.layout_buttons, null, false);

        TextView textTitle = (TextView) layout_style_dialog.findViewById(R.id.title);
        textTitle.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                                      LinearLayout.LayoutParams.MATCH_PARENT);
        final ImageView imgView = new ImageView(this);
        imgView.setLayoutParams(lparams);
        imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imgView.setImageBitmap(preview.baseBitmap);
        imgView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Animates from the stored angle to 90 more around the view's centre; fillAfter
                // keeps the final pose, so the next touch continues from there. The modulo wraps
                // 270 + 90 back to 0.
                RotateAnimation anim = new RotateAnimation(rotationDegrees,
                                                           rotationDegrees + 90,
                                                           Animation.RELATIVE_TO_SELF,
                                                           0.5f,
                                                           Animation.RELATIVE_TO_SELF,
                                                           0.5f);
                rotationDegrees = (rotationDegrees + 90) % 360;
                anim.setInterpolator(new LinearInterpolator());
                anim.setDuration(220);
                anim.setFillEnabled(true);
                anim.setFillAfter(true);
                imgView.startAnimation(anim);
                imgView.invalidate();
                return false;
            }
        });

        textTitle.setText(getString(R.string.rotate_message));
        style_container.addView(imgView);
        style_container.addView(buttons);

        dialogBuilder.setView(layout_style_dialog);
        final AlertDialog dialog = dialogBuilder.create();

        // RotateDoneListener dismisses the dialog and starts RotateImageTask only for a nonzero
        // angle; that task copies the angle in its constructor.
        buttons.findViewById(R.id.done_btn).setOnClickListener(new RotateDoneListener(this, dialog));
        buttons.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                rotationDegrees = 0;
            }
        });
        dialog.show();
    }

    @OnClick(R.id.btn_preview)
    protected void doPreviewImage() {
        showPreview();
    }

    /**
     * Draws the texts onto a mutable copy of the base bitmap off the UI thread, so the preview's
     * own bitmap is left untouched. A missing base bitmap, or a null render, ends in the general
     * error alert; otherwise the result is shown in a dialog that closes on touch.
     */
    private void showPreview() {
        new AsyncTask<Bitmap, Void, Bitmap>() {

            @Override
            protected void onPreExecute() {
                showProgress();
            }

            @Override
            protected Bitmap doInBackground(Bitmap... bitmaps) {
                if (bitmaps.length != 1 || bitmaps[0] == null) {
                    return null;
                }
                Bitmap source = bitmaps[0];
                Bitmap.Config config = source.getConfig();
                // copy needs a config, and getConfig can return null, so ARGB_8888 is used in that
                // case.
                if (config == null) {
                    config = Bitmap.Config.ARGB_8888;
                }
                return StyleActivity.this.preview.renderTexts(source.copy(config, true));
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                StyleActivity.this.hideProgress();
                if (result == null) {
                    StyleActivity.this.showAlert(R.string.error, R.string.general_error);
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(StyleActivity.this);
                ViewGroup.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                                               LinearLayout.LayoutParams.WRAP_CONTENT,
                                                                               1.0f);
                final ImageView imgView = new ImageView(StyleActivity.this);
                imgView.setLayoutParams(lparams);
                imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imgView.setImageBitmap(result);
                ViewGroup layout_style_dialog = (ViewGroup) LayoutInflater.from(
                        StyleActivity.this.getBaseContext()).inflate(R.layout.layout_style_dialog,
                                                                     null,
                                                                     false);
                ViewGroup style_container = (ViewGroup) layout_style_dialog.findViewById(R.id.style_container);
                TextView textTitle = (TextView) layout_style_dialog.findViewById(R.id.title);
                textTitle.setVisibility(View.VISIBLE);
                textTitle.setText(StyleActivity.this.getString(R.string.preview));
                style_container.addView(imgView);
                builder.setView(layout_style_dialog);
                final AlertDialog dialog = builder.create();
                imgView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        dialog.dismiss();
                        return false;
                    }
                });
                dialog.show();
            }

        }.execute(preview.baseBitmap);
    }

    @OnClick(R.id.btn_share)
    protected void doShareImage() {
        saveAndShare();
    }

    /**
     * A non-null name switches saveToFile to cache mode: the file is written as a temp file named
     * "Text On Photos" with the chosen extension, is not media-scanned, and its Uri is then
     * shared.
     */
    private void saveAndShare() {
        saveToFile("Text On Photos", new ResultCallback() {
            @Override
            public void onSuccess(Uri uri) {
                shareImage(uri, null, null);
            }

            @Override
            public void onError(int errorResId, Exception e) {
                StyleActivity.this.showAlert(errorResId, e != null ? e.getMessage() : null);
            }
        });
    }

    @OnClick(R.id.btn_settings)
    protected void navigateToSettingScreen() {
        openSettings();
    }

    private void openSettings() {
        Intent settings = new Intent(this, SettingsActivity.class);
        // NEW_TASK is added even though an activity context is used.
        settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(settings);
    }

    /**
     * Renders the texts onto a full-size mutable decode of the working copy and compresses it in
     * the format chosen in preferences. Results return through the callback on the UI thread. With
     * no imageUri nothing happens, and with unmounted storage an alert is shown instead.
     */
    protected void saveToFile(String saveDirectoryName, final ResultCallback callback) {
        if (imageUri != null) {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                // Clears the active item before the background render starts.
                preview.activeItem = null;
                try {
                    new AsyncTask<String, Void, Uri>() {
                        Exception error;

                        @Override
                        protected void onPreExecute() {
                            showProgress();
                        }

                        @Override
                        protected Uri doInBackground(String... params) {
                            Uri uri = null;
                            String saveDirectoryName = (params.length == 1) ? params[0] : null;
                            String ext;
                            String mimeType;
                            Bitmap.CompressFormat format;
                            // The stored index picks one entry of output_format_values; "PNG"
                            // selects PNG, and any other value selects JPEG.
                            String compStr = getResources().getStringArray(R.array.output_format_values)[
                                    userChoicePrefs.getInt("output_format")];
                            boolean cacheMode = false;
                            if (compStr.equals("PNG")) {
                                ext = "png";
                                mimeType = "image/png";
                                format = Bitmap.CompressFormat.PNG;
                            } else {
                                ext = "jpg";
                                mimeType = "image/jpeg";
                                format = Bitmap.CompressFormat.JPEG;
                            }

                            cacheMode = saveDirectoryName != null;

                            String path = null;
                            File file;
                            // Texts are drawn onto the full-size working copy rather than onto the
                            // fitted preview bitmap.
                            Bitmap originalBitmap = decodeImage(true);
                            Bitmap resultBitmap = preview.renderTexts(originalBitmap);

                            if (cacheMode) {
                                file = ImageFileUtils.getTempFile(saveDirectoryName + "." + ext);
                                path = file.getPath();
                            } else {
                                try {
                                    File dir = new File(Environment.getExternalStorageDirectory(), StoragePaths.SAVE_DIRECTORY);
                                    if (!dir.exists() && !dir.mkdirs()) {
                                        // The exception text, including the directory path,
                                        // reaches the user through error and the callback.
                                        throw new Exception(getString(R.string.failed_to_create_directory) + " " + dir.getPath());
                                    }
                                    path = dir.getAbsolutePath() + File.separator + System.currentTimeMillis() + "." + ext;
                                    file = new File(path);
                                    // File names come from the current time in milliseconds; the
                                    // loop reads the clock again until the name is unused, so an
                                    // existing file is never overwritten.
                                    while (file.exists()) {
                                        path = dir.getAbsolutePath() + File.separator + System.currentTimeMillis() + "." + ext;
                                        file = new File(path);
                                    }
                                } catch (Exception e) {
                                    error = e;
                                    return uri;
                                }
                            }

                            try {
                                boolean ret = ImageFileUtils.compressToFile(resultBitmap, file, format);
                                // The rendered bitmap is recycled right after compression, whether
                                // or not it succeeded.
                                resultBitmap.recycle();
                                resultBitmap = null;
                                if (ret) {
                                    if (!cacheMode) {
                                        // Only gallery saves are scanned, so media apps index
                                        // them; cache-mode files stay out of the media store.
                                        MediaScannerConnection.scanFile(
                                                StyleActivity.this, new String[] { path }, new String[] { mimeType }, null);
                                    }
                                    uri = Uri.fromFile(file);
                                }
                            } catch (Exception e) {
                                Log.w("ExternalStorage", "Error writing " + file, e);
                                error = e;
                            }

                            return uri;
                        }

                        @Override
                        protected void onPostExecute(Uri result) {
                            onSaved(result);
                        }

                        // A null Uri reports failed_to_save_image with the captured exception,
                        // which is null when compressToFile simply returned false.
                        void onSaved(Uri uri) {
                            hideProgress();
                            if (uri == null) {
                                callback.onError(R.string.failed_to_save_image, error);
                            } else {
                                callback.onSuccess(uri);
                            }
                        }

                    }.execute(new String[] { saveDirectoryName });
                } catch (Exception e) {
                    showAlert(R.string.general_error, e.getMessage());
                }
            } else {
                showAlert(R.string.error, R.string.media_not_mounted);
            }
        }
    }

    /**
     * Opens a blank input with the default style, left aligned; null or empty text is ignored, and
     * anything else is added to the preview.
     */
    private void showTextDialog() {
        TextInputDialog.OnTextInputListener listener = new TextInputDialog.OnTextInputListener() {
            @Override
            public void onTextInput(TextInputDialog dialog, String inputText, TextStyle style, Paint.Align align) {
                if (inputText != null && inputText.length() != 0) {
                    preview.addText(inputText, style, align);
                }
            }
        };
        TextInputDialog dialog = new TextInputDialog(this, "", TextStyle.getDefault(this), Paint.Align.LEFT);
        dialog.setOnTextInputListener(listener);
        dialog.show();
    }

    /**
     * Not cancelable, so the user cannot close it while a task runs; a second call while it is
     * open shows the same instance again.
     */
    final void showProgress() {
        if (progressDialog == null) {
            progressDialog = new SpotsDialog(this, R.style.CustomProgressDialog);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    /**
     * The reference is dropped after dismissing, so tasks that overlap share one dialog, and the
     * first to finish closes it.
     */
    final void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Dispatches on the result code only. 196 and 197 finish the screen; 198 loads the returned
     * data Uri; RESULT_IMAGE builds a bitmap from the returned ThemeManager. Exceptions, such as
     * null data, are only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 196:
                //Finish this activity
                try {
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 197:
                try {
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 198:
                try {
                    //Load the picked image
                    preview.setVisibility(View.INVISIBLE);
                    loadImageFromUri(data.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case ImageActivity.RESULT_IMAGE:
                try {
                    //Load a theme as an image
                    preview.setVisibility(View.INVISIBLE);
                    ThemeManager[] themeManagers = new ThemeManager[1];
                    themeManagers[0] = data.getParcelableExtra("ThemeManager");

                    // The theme's bitmap becomes the working copy through saveTempImage and is
                    // then fitted. A failed save returns null with no alert, so the preview simply
                    // reappears empty.
                    new AsyncTask<ThemeManager, Void, Bitmap>() {

                        @Override
                        protected void onPreExecute() {
                            showProgress();
                            preview.setBaseBitmap(null);
                            preview.activeItem = null;
                            TextStyle.reset();
                        }

                        @Override
                        protected Bitmap doInBackground(ThemeManager... themeManagers) {
                            Bitmap result = null;
                            if (themeManagers.length != 1 || themeManagers[0] == null) {
                                return null;
                            }
                            result = themeManagers[0].createBitmap();
                            if (saveTempImage(result)) {
                                result = fitToPreview(result);
                            } else {
                                result = null;
                            }
                            return result;
                        }

                        @Override
                        protected void onPostExecute(Bitmap result) {
                            if (result != null) {
                                preview.setBaseBitmap(result);
                                rotationDegrees = 0;
                                invalidateOptionsMenu();
                            }
                            preview.setVisibility(View.VISIBLE);
                            hideProgress();
                        }

                    }.execute(themeManagers);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_style;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences must exist before initialize, because handleIntent writes the user's choice
        // into them.
        userChoicePrefs = AppPreferences.getInstance(this);
        initialize();
    }

    @Override
    protected void onDestroy() {
        // Releases the active item before the activity goes away; the null check lets this run
        // when nothing was selected.
        if (preview.activeItem != null) {
            preview.activeItem.release();
            preview.activeItem = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With an image loaded, back asks before discarding. A confirmed discard clears the image
        // and reopens the last picker.
        if (keyCode == KeyEvent.KEYCODE_BACK && preview.baseBitmap != null) {
            new DiscardChangesDialog(this, new DiscardChangesDialog.Listener() {
                @Override
                public void onConfirmed() {
                    StyleActivity.this.preview.setBaseBitmap(null);
                    StyleActivity.this.resumeLastChoice();
                }
            }).show();

            // super.onKeyDown is not called for this press, so the default back handling does not
            // run; the dialog decides what happens.
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Unlike the back key, this shows the discard dialog even when no image is loaded, and
            // then still passes the item to super.
            case android.R.id.home:
                new DiscardChangesDialog(this, new DiscardChangesDialog.Listener() {
                    @Override
                    public void onConfirmed() {
                        StyleActivity.this.preview.setBaseBitmap(null);
                        StyleActivity.this.resumeLastChoice();
                    }
                }).show();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Rebuilds only when a preview was saved and the temp file still exists. The working copy is
     * decoded off the thread and scaled to the saved preview size, then the text views are
     * recreated from their numbered bundles. Any exception, such as a missing path, is only
     * logged.
     */
    @Override
    protected void onRestoreInstanceState(final Bundle savedState) {
        super.onRestoreInstanceState(savedState);
        try {
            boolean imgExists = false;
            if (savedState.getBoolean("previewHasDrawable")) {
                File imgFile = new File(savedState.getString("imagePath"));
                if (imgFile.exists()) {
                    imgExists = true;
                    imageUri = Uri.fromFile(imgFile);
                }
            }
            if (imgExists) {
                // Restore the preview
                new AsyncTask<Void, Void, Bitmap>() {

                    @Override
                    protected void onPreExecute() {
                        showProgress();
                    }

                    @Override
                    protected Bitmap doInBackground(Void... params) {
                        // Scaling to the saved preview size reproduces the earlier fit without
                        // waiting for layout. Example: a 4000x3000 working copy with a saved
                        // 1000x750 preview scales by 0.25 to 1000x750.
                        Bitmap thumbnail = StyleActivity.this.decodeImage(false);
                        return StyleActivity.this.scaleBitmapToFit(thumbnail,
                                                                   savedState.getInt("thumbnailWidth"),
                                                                   savedState.getInt("thumbnailHeight"));
                    }

                    @Override
                    protected void onPostExecute(Bitmap bitmap) {
                        if (bitmap != null) {
                            preview.setBaseBitmap(bitmap);

                            //Restore TextImageViews
                            int numOfTextImageViews = savedState.getInt("numOfTextImageViews", 0);
                            for (int i = 0; i < numOfTextImageViews; ++i) {
                                TextImageView textImageView = new TextImageView(StyleActivity.this,
                                                                               savedState.getBundle("textImageView" + i));
                                // Restored views start unselected with no background, report
                                // events to the preview, and are added both as children and to
                                // textImageViews.
                                textImageView.selected = false;
                                textImageView.setBackgroundResource(0);
                                textImageView.setTextImageViewEventListener(preview);
                                preview.addView(textImageView);
                                preview.textImageViews.add(textImageView);
                            }

                            invalidateOptionsMenu();
                        }
                        hideProgress();
                    }

                }.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // State is saved only when both a working copy and a preview bitmap exist; otherwise the
        // flag alone tells restore to skip.
        if (imageUri != null && preview.baseBitmap != null) {
            outState.putBoolean("previewHasDrawable", true);
            outState.putString("imagePath", imageUri.getPath());
            outState.putInt("thumbnailWidth", preview.baseBitmap.getWidth());
            outState.putInt("thumbnailHeight", preview.baseBitmap.getHeight());

            //Save TextImageViews
            int numOfTextImageViews = 0;
            // The counter advances only for views that return a bundle, so the keys stay
            // contiguous from 0, as the restore loop expects.
            for (TextImageView textImageView : preview.textImageViews) {
                Bundle bundle = textImageView.saveState();
                if (bundle != null) {
                    outState.putBundle("textImageView" + numOfTextImageViews, bundle);
                    ++numOfTextImageViews;
                }
            }
            outState.putInt("numOfTextImageViews", numOfTextImageViews);
        } else {
            outState.putBoolean("previewHasDrawable", false);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The dialog is dismissed but still referenced, so a later showProgress shows the same
        // instance again.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Reopens the picker recorded by handleIntent: 1 means the album browser and 2 the plain image
     * screen. Any other value, including one never stored, opens the main screen in a new task.
     */
    private void resumeLastChoice() {
        int userChoiceId = userChoicePrefs.getInt("key_user_choosen");
        if (userChoiceId == 1) {
            startActivityForResult(new Intent(this, ImageBrowserActivity.class), LOAD_ALBUM_REQUEST_CODE);
        } else if (userChoiceId == 2) {
            startActivityForResult(new Intent(this, ImageActivity.class), LOAD_PLAIN_IMAGE_REQUEST_CODE);
        } else {
            startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Both methods are called from onSaved, which runs in onPostExecute on the UI thread.
     */
    public interface ResultCallback {
        void onSuccess(Uri uri);

        /**
         * errorResId is a string resource id, and e may be null.
         */
        void onError(int errorResId, Exception e);
    }

}
