package com.prirazo.textphoto;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

/** Test helpers that act on the UI as a user would. */
public final class Ui {

    private Ui() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap; ButterKnife's click listeners take the next tap only after the main looper ran. */
    public static void click(View view) {
        idle();
        view.performClick();
        idle();
    }
}
