package com.prirazo.textphoto;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;

/**
 * Rotates the full-size working copy by the activity's rotationDegrees at the time of Done,
 * overwrites the temp file with the result and shows a fitted copy in the preview.
 */
class RotateImageTask extends AsyncTask<Uri, Void, Bitmap> {

    final RotateDoneListener listener;
    // Taken now: closing the rotate dialog resets the activity's angle before the task runs.
    final int rotationDegrees;

    RotateImageTask(RotateDoneListener listener) {
        this.listener = listener;
        this.rotationDegrees = listener.activity.rotationDegrees;
    }

    @Override
    protected void onPreExecute() {
        listener.activity.showProgress();
    }

    @Override
    protected Bitmap doInBackground(Uri... params) {
        Bitmap bitmap = null;
        // The uri is only checked for null. The image is always read from the activity's imageUri.
        if (params.length != 1 || params[0] == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(rotationDegrees);
        Bitmap originalBitmap = listener.activity.decodeImage(false);
        Bitmap bitmapRotated = Bitmap.createBitmap(originalBitmap,
                                                   0,
                                                   0,
                                                   originalBitmap.getWidth(),
                                                   originalBitmap.getHeight(),
                                                   matrix,
                                                   false);
        // On a failed save the preview keeps the old image and the error is shown after the task.
        if (listener.activity.saveTempImage(bitmapRotated)) {
            bitmap = listener.activity.fitToPreview(bitmapRotated);
        } else {
            listener.hasError = true;
            listener.errorResId = R.string.failed_to_save_temp_image;
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        if (result != null) {
            listener.activity.preview.setBaseBitmap(result);
        }

        if (listener.hasError) {
            listener.activity.showAlert(R.string.error, listener.errorResId);
        }

        listener.activity.hideProgress();
    }
}
