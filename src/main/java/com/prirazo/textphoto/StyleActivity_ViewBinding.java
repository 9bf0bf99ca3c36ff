package com.prirazo.textphoto;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

/**
 * Assigns StyleActivity's toolbar and preview and wires its buttons to their handlers.
 */
public class StyleActivity_ViewBinding<T extends StyleActivity> implements Unbinder {
    protected T target;

    public StyleActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.preview = finder.findRequiredViewAsType(source, R.id.preview, "field 'preview'", PreviewLayout.class);
        View view;
        view = finder.findRequiredView(source, R.id.btn_add_text, "method 'addText'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addText();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_save, "method 'doSaveImage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doSaveImage();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_rotate, "method 'doRotateImage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doRotateImage();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_preview, "method 'doPreviewImage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doPreviewImage();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_share, "method 'doShareImage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doShareImage();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_settings, "method 'navigateToSettingScreen'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.navigateToSettingScreen();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        target.toolbar = null;
        target.preview = null;
        this.target = null;
    }
}
