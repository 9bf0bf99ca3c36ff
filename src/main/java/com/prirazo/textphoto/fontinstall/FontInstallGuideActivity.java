package com.prirazo.textphoto.fontinstall;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;

import butterknife.BindView;

import com.prirazo.textphoto.R;

import unnamed.AppUtils;
import unnamed.BaseActivity;

/**
 * Shows the guide page (assets/font_install_guide.html) on how to install a font with the app.
 */
public class FontInstallGuideActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.font_install_guide)
    WebView fontInstallWebview;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_font_install_guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarColor(this, R.color.dark_color);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.font_install_guide);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        }
        fontInstallWebview.loadUrl("file:///android_asset/font_install_guide.html");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
