/*
 * Screen for choosing the image size and output format, each stored in preferences as an integer
 * index. A single dialog, built once in initialize, is reused for both settings. Each click
 * handler sets the dialog's title, and showOptionsDialog fills its list with that setting's
 * options and key. The toolbar's home arrow closes the screen.
 */
package com.prirazo.textphoto.setting;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prirazo.textphoto.R;

import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.BaseActivity;

public class SettingsActivity extends BaseActivity {

    @BindView(R.id.image_size) View imageSize;
    @BindView(R.id.output_format) View outputFormat;
    @BindView(R.id.toolbar) Toolbar toolbar;

    /**
     * Shared by both settings; its title, list adapter and item listener are replaced each time it
     * is shown.
     */
    private AlertDialog optionsDialog;
    private ListView dialogList;
    private TextView dialogTitle;
    private AppPreferences preferences;

    private void initialize() {
        preferences = AppPreferences.getInstance(this);
        setupToolbar();
        createOptionsDialog();
    }

    private void setupToolbar() {
        AppUtils.setStatusBarColor(this, R.color.dark_color);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.settings);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDefaultDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        }
    }

    private void createOptionsDialog() {
        ViewGroup dialogView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_setting_dialog, null, false);
        optionsDialog = new AlertDialog.Builder(this).setView(dialogView).create();
        dialogTitle = (TextView) dialogView.findViewById(R.id.setting_dialog_title);
        dialogList = (ListView) dialogView.findViewById(R.id.setting_dialog_body);
        TextView cancel = (TextView) dialogView.findViewById(R.id.setting_dialog_button);
        // Cancel only closes the dialog, since each choice is saved as soon as it is tapped.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionsDialog.dismiss();
            }
        });
    }

    /**
     * The stored value is the row index in options, so the order of the option arrays decides what
     * each saved number means. For example, choosing the third row of the image size list saves 2
     * under "image_size", and that row is checked the next time the dialog opens.
     */
    private void showOptionsDialog(String[] options, final String key) {
        ArrayAdapter adapter = new ArrayAdapter<>(SettingsActivity.this, R.layout.simple_list_item_single_choice, options);
        dialogList.setAdapter(adapter);
        // Single choice mode must be set before setItemChecked, which has no effect while the list
        // is in no-choice mode.
        dialogList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        int currentOption = preferences.getInt(key);
        dialogList.setItemChecked(currentOption, true);
        dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Each tap is saved at once; the dialog stays open until the cancel button
                // dismisses it.
                preferences.putInt(key, position);
            }
        });
        optionsDialog.show();
    }

    // ------------------------------------------------- Main ---------------------------------------------------------------

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow finishes the screen, and the item still goes to the superclass, whose
        // result is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.image_size) void selectImageSize() {
        // The title is set here, before showOptionsDialog, because both settings share the dialog.
        dialogTitle.setText(getString(R.string.image_size));
        showOptionsDialog(getResources().getStringArray(R.array.image_size_option), "image_size");
    }

    @OnClick(R.id.output_format) void selectOutputFormat() {
        dialogTitle.setText(getString(R.string.image_compress));
        showOptionsDialog(getResources().getStringArray(R.array.output_format_option), "output_format");
    }
}
