/*
 * Shows a two-column grid of themes from one of three sources (built-in templates, themes the user
 * saved, and recently used themes), switched from the floating action menu. Tapping an item opens
 * a dialog with a size spinner and a ThemePreviewLayout; its use button records the theme as
 * recent in ThemeDatabase and returns it to the caller with RESULT_IMAGE, while its save button
 * inserts it into the database. The listMode field is the shared state: loadList, the options
 * menu, delete confirmations and the save handler all read it to choose the adapter and the
 * database rows to touch. Back and the toolbar home button finish with result 196 and no data.
 */
package com.prirazo.textphoto.image;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.prirazo.textphoto.R;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.TemplateAdapter;
import unnamed.SavedThemeAdapter;
import unnamed.ThemePreviewLayout;
import unnamed.ThemeDatabase;
import unnamed.AppUtils;

public class ImageActivity extends BaseActivity {

    /**
     * Result code returned with a ThemeManager extra when a theme is used; backing out returns 196
     * instead.
     */
    public static final int RESULT_IMAGE = 199;

    /**
     * Values of listMode; each picks the grid's adapter and, for the two saved lists, the
     * arguments given to ThemeDatabase.
     */
    private static final int LIST_TEMPLATE = 0;
    private static final int LIST_MY_TEMPLATE = 1;
    private static final int LIST_RECENT = 2;

    /**
     * Menu item id for remove-all; only compared against getItemId, not against the list
     * constants.
     */
    private static final int MENU_DELETE_ALL = 2;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.shadow_view)
    View shadowView;
    @BindView(R.id.multiple_actions)
    protected FloatingActionsMenu floatingActionsMenu;

    /**
     * Gate for opening built-in templates that are not free; setupViews sets it to true, so every
     * template opens.
     */
    private boolean unlocked;

    /**
     * Which list the grid shows; loadList reloads only when this changes, and the menu, delete and
     * save handlers branch on it.
     */
    private int listMode;
    private GridView gridView;
    private LayoutInflater layoutInflater;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image;
    }

    /**
     * Bound to the overlay shown behind the expanded menu, so tapping outside the buttons closes
     * the menu.
     */
    @OnClick(R.id.shadow_view)
    void collapseFab() {
        floatingActionsMenu.collapse();
    }

    @OnClick(R.id.my_template_btn)
    void navigateToMyTemplateScreen() {
        // Switch the grid first, then collapse; the collapse callback hides the shadow.
        loadList(LIST_MY_TEMPLATE);
        floatingActionsMenu.collapse();
    }

    @OnClick(R.id.recent_btn)
    void navigateToRecent() {
        loadList(LIST_RECENT);
        floatingActionsMenu.collapse();
    }

    @OnClick(R.id.template_btn)
    void navigateToTemplateScreen() {
        loadList(LIST_TEMPLATE);
        floatingActionsMenu.collapse();
    }

    @Override
    public void onBackPressed() {
        // Back returns result 196 with no data, which callers can tell apart from RESULT_IMAGE.
        setResult(196);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Added in every list mode; onPrepareOptionsMenu hides it where it does not apply.
        MenuItem delAll = menu.add(0, MENU_DELETE_ALL, 0, R.string.remove_all);
        delAll.setIcon(android.R.drawable.ic_menu_close_clear_cancel);
        // setShowAsAction exists only from Honeycomb (API 11) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            delAll.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids other than the two handled ones return false without calling super.
        boolean result = false;
        switch (item.getItemId()) {
            case MENU_DELETE_ALL:
                String listName;
                // Only the two saved lists can be cleared; for built-in templates the item is
                // consumed without a dialog.
                switch (listMode) {
                    case LIST_MY_TEMPLATE:
                        listName = getString(R.string.my_templates);
                        break;
                    case LIST_RECENT:
                        listName = getString(R.string.recent_templates);
                        break;
                    default:
                        return true;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.remove_all);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                // The list title is quoted and substituted into delete_all_confirm through
                // String.format.
                builder.setMessage(String.format(getString(R.string.delete_all_confirm), "\"" + listName + "\""));
                builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // listMode is read when the button is pressed, so the rows deleted follow
                        // the list on screen at that moment. My templates pass (1, 1) and recent
                        // passes (1, 0) to deleteThemes.
                        if (listMode != LIST_TEMPLATE) {
                            ThemeDatabase imageDb = new ThemeDatabase(ImageActivity.this);
                            imageDb.open();
                            switch (listMode) {
                                case LIST_MY_TEMPLATE:
                                    imageDb.deleteThemes(1, 1);
                                    break;
                                case LIST_RECENT:
                                    imageDb.deleteThemes(1, 0);
                                    break;
                            }
                            imageDb.close();
                            // The adapter is emptied in place rather than reloaded from the
                            // database.
                            SavedThemeAdapter adapter = (SavedThemeAdapter) gridView.getAdapter();
                            adapter.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
                builder.setNegativeButton(R.string.cancel, null);
                builder.create().show();
                result = true;
                break;
            case android.R.id.home:
                // Toolbar back arrow: onBackPressed sets result 196 and finishes, then super still
                // receives the item.
                onBackPressed();
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared; remove-all shows only in a saved list holding at
        // least one item.
        switch (listMode) {
            case LIST_MY_TEMPLATE:
            case LIST_RECENT:
                SavedThemeAdapter adapter = (SavedThemeAdapter) gridView.getAdapter();
                menu.findItem(MENU_DELETE_ALL).setVisible(adapter.getCount() > 0);
                break;
            default:
                menu.findItem(MENU_DELETE_ALL).setVisible(false);
                break;
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Records the theme among recent themes before returning it, so it appears in the recent list
     * next time. putExtra accepts a ThemeManager only if it is Parcelable or Serializable; it
     * travels under the key "ThemeManager".
     */
    private void applyTheme(ThemeManager themeManager) {
        ThemeDatabase imageDb = new ThemeDatabase(this);
        imageDb.open();
        imageDb.addRecentTheme(themeManager);
        imageDb.close();
        Intent data = new Intent();
        data.putExtra("ThemeManager", themeManager);
        setResult(RESULT_IMAGE, data);
        finish();
    }

    /**
     * listMode here is the mode captured at long press, not the field. position serves both as the
     * index passed to deleteTheme and as the adapter index, so the database order and the grid
     * order must match row for row. The dialog is shown before its buttons get listeners, which
     * works because the views already exist in root.
     */
    private void confirmDelete(final int listMode, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        ViewGroup root = (ViewGroup) layoutInflater.inflate(R.layout.layout_delete_color_dialog, null, false);
        TextView message = (TextView) root.findViewById(R.id.message);
        message.setText(getString(R.string.delete_confirm, getString(R.string.template)));
        builder.setView(root);
        final AlertDialog dialog = builder.create();
        dialog.show();
        root.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.findViewById(R.id.done_btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ThemeDatabase imageDb = new ThemeDatabase(ImageActivity.this);
                imageDb.open();
                switch (listMode) {
                    case LIST_MY_TEMPLATE:
                        imageDb.deleteTheme(position, 1, 1);
                        break;
                    case LIST_RECENT:
                        imageDb.deleteTheme(position, 1, 0);
                        break;
                }
                imageDb.close();
                SavedThemeAdapter adapter = (SavedThemeAdapter) gridView.getAdapter();
                // The row is removed from the adapter in place instead of querying the database
                // again.
                adapter.remove(adapter.getItem(position));
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
    }

    /**
     * Does nothing when the mode is unchanged, so tapping the current list's button leaves the
     * grid untouched and skips the database. The field is updated before loading, even if the
     * query returns null and the old adapter stays.
     */
    private void loadList(int listMode) {
        if (this.listMode != listMode) {
            this.listMode = listMode;
            if (listMode == LIST_TEMPLATE) {
                gridView.setAdapter(new TemplateAdapter(this, ThemeManager.getTemplates()));
            } else {
                ThemeDatabase imageDb = new ThemeDatabase(this);
                imageDb.open();
                ArrayList<ThemeManager> themes = null;
                // My templates query getThemes(1) and recent queries getThemes(0), the same second
                // arguments the deleteThemes calls use.
                switch (listMode) {
                    case LIST_MY_TEMPLATE:
                        themes = imageDb.getThemes(1);
                        break;
                    case LIST_RECENT:
                        themes = imageDb.getThemes(0);
                        break;
                }
                if (themes != null) {
                    gridView.setAdapter(new SavedThemeAdapter(this, themes));
                }
                imageDb.close();
                switch (listMode) {
                    case LIST_MY_TEMPLATE:
                        // Only the my-templates list shows a hint when empty or null; an empty
                        // recent list stays blank.
                        if (themes == null || themes.size() == 0) {
                            showMessage(R.string.saved_template_appear_here);
                        }
                        break;
                }
            }
        }
    }

    private void setupViews() {
        setupToolbar();
        // Kept for the dialogs built in confirmDelete and showStyleDialog, so it must be set
        // before any grid tap.
        layoutInflater = LayoutInflater.from(this);

        // The shadow is shown in onMenuExpanded() and hidden in onMenuCollapsed(). Tapping the
        // shadow runs collapseFab through the binding.
        floatingActionsMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                shadowView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMenuCollapsed() {
                shadowView.setVisibility(View.GONE);
            }
        });

        ArrayAdapter<String> themeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
        themeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        themeAdapter.addAll(getResources().getStringArray(R.array.templates_arrays));

        // Matches the TemplateAdapter set at the end of this method, and makes a first
        // loadList(LIST_TEMPLATE) a no-op.
        listMode = LIST_TEMPLATE;

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        float dpWidth = metrics.widthPixels / metrics.density;
        // Screens at least 600dp wide get wider padding; 1080px at density 2.0 is 540dp and counts
        // as a phone.
        boolean tablet = dpWidth >= 600;

        // Padding in pixels, rounded: density 2.0 gives 10 * 2 + 0.5 = 20.5, cast to 20.
        int padding = (int) ((tablet ? 18 : 10) * metrics.density + 0.5f);
        gridView = (GridView) findViewById(R.id.grid);
        gridView.setPadding(padding, padding, padding, padding);
        // Two columns share the width left after three gaps (left, middle, right): 1080px with
        // 20px padding gives (1080 - 60) / 2 = 510px.
        gridView.setColumnWidth((metrics.widthPixels - padding * 3) / 2);
        gridView.setHorizontalSpacing(padding);
        gridView.setVerticalSpacing(padding);
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Built-in template items are Integers from which a new ThemeManager is built;
                    // saved items are ThemeManagers, and the dialog gets copy() of them rather
                    // than the list's own object. Any exception is printed and the tap is ignored.
                    Object data = parent.getItemAtPosition(position);
                    if (data instanceof Integer) {
                        ThemeManager themeManager = new ThemeManager((Integer) data);
                        // A non-free template opens only when unlocked; otherwise the tap does
                        // nothing.
                        if (unlocked || themeManager.isFree()) {
                            showStyleDialog(themeManager);
                        }
                    } else if (data instanceof ThemeManager) {
                        showStyleDialog(((ThemeManager) data).copy());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long press deletes only from saved lists; returning true consumes the event in
                // every mode, so no item click follows.
                if (listMode != LIST_TEMPLATE) {
                    confirmDelete(listMode, position);
                }
                return true;
            }
        });

        unlocked = true;

        // Initial grid content, set directly because listMode already equals LIST_TEMPLATE and
        // loadList would skip it.
        gridView.setAdapter(new TemplateAdapter(this, ThemeManager.getTemplates()));
    }

    /**
     * Fixed 40px gap, not scaled by density, placed between the dialog's sections.
     */
    private View createSpacer() {
        View spacer = new View(this);
        LinearLayout.LayoutParams spacerLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        spacerLp.height = 40;
        spacer.setLayoutParams(spacerLp);
        return spacer;
    }

    private void setupToolbar() {
        // Must come before getSupportActionBar, which returns the toolbar's bar only once it is
        // set; the bar then shows the back icon and no title.
        setSupportActionBar(toolbar);
        AppUtils.setStatusBarColor(this, R.color.dark_color);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDefaultDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        }
    }

    private void showStyleDialog(ThemeManager themeManager) {
        try {
            // themeLayout is also passed as the SizeSelectListener, so the spinner's choice
            // reaches the preview; onRequestUnlock does nothing.
            final ThemePreviewLayout themeLayout = new ThemePreviewLayout(this, themeManager);
            themeLayout.setId(R.id.image_activity_theme_layout);
            themeLayout.setOnImagePackListener(new ThemePreviewLayout.ImagePackListener() {
                public boolean isUnlocked() {
                    return unlocked;
                }

                public void onRequestUnlock() {
                }
            });

            final SizeSelectView sizeSelectView = new SizeSelectView(ImageActivity.this);
            sizeSelectView.setSizeSelectListener(themeLayout);

            ViewGroup root = (ViewGroup) layoutInflater.inflate(R.layout.layout_style_dialog, null, false);
            ViewGroup styleContainer = (ViewGroup) root.findViewById(R.id.style_container);
            View dialogButtons = layoutInflater.inflate(R.layout.layout_buttons, null, false);
            View spacer1 = createSpacer();
            View spacer2 = createSpacer();

            // Added in this order: size spinner, gap, preview, gap, buttons.
            styleContainer.addView(sizeSelectView);
            styleContainer.addView(spacer1);
            styleContainer.addView(themeLayout);
            styleContainer.addView(spacer2);
            styleContainer.addView(dialogButtons);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(root);
            final AlertDialog dialog = builder.create();

            View saveBtn = dialogButtons.findViewById(R.id.save_btn);
            saveBtn.setVisibility(View.VISIBLE);
            saveBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // The dialog is dismissed before saving, so the outcome is reported only
                        // through showMessage.
                        dialog.dismiss();
                        // A copy of the preview's current theme is inserted and, in my templates,
                        // also placed in the grid.
                        ThemeManager themeManager = themeLayout.getThemeManager().copy();
                        if (themeManager != null) {
                            ThemeDatabase imageDb = new ThemeDatabase(ImageActivity.this);
                            imageDb.open();
                            // A negative insert result counts as failure.
                            if (imageDb.insertTheme(themeManager) >= 0) {
                                // Only the my-templates grid is updated in place; in other modes
                                // the new theme appears when that list is next loaded.
                                if (listMode == LIST_MY_TEMPLATE) {
                                    SavedThemeAdapter adapter = (SavedThemeAdapter) gridView.getAdapter();
                                    //new item at top of list;
                                    adapter.insert(themeManager, 0);
                                    //remove redundant items (>50) from tail
                                    for (int i = adapter.getCount() - 1; i >= 50; i--) {
                                        // Keeps at most 50 items: with 50 already shown, the
                                        // insert makes 51 and the loop removes index 50 only.
                                        adapter.remove(adapter.getItem(i));
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                                showMessage(R.string.saved_successfully);
                            } else {
                                showMessage("Failed to saved.");
                            }
                            imageDb.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            dialogButtons.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            TextView doneBtn = (TextView) dialogButtons.findViewById(R.id.done_btn);
            doneBtn.setText(getString(R.string.use));
            doneBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Uses the preview's theme as is, without copying, and finishes the activity.
                    applyTheme(themeLayout.getThemeManager());
                }
            });
            // Shown only after all listeners are attached; an exception while building the dialog
            // is printed and no dialog appears.
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by ThemePreviewLayout, since showStyleDialog passes one to
     * setSizeSelectListener.
     */
    public interface SizeSelectListener {
        void onSizeSelected(Rect rect);
    }

    /**
     * Inner class, so it needs an ImageActivity instance, which is why showStyleDialog builds it
     * with ImageActivity.this. Offers a spinner of output sizes and reports the chosen one as a
     * Rect with origin 0,0.
     */
    public class SizeSelectView extends LinearLayout {

        private SizeSelectListener sizeListener;

        public SizeSelectView(Context context) {
            super(context);

            // Final because the selection listener reads the screen size when an item is picked.
            final DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);

            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            setGravity(Gravity.CENTER);
            // 4dp truncated: density 2.625 gives 10.5, cast to 10.
            int padding = (int) (4 * metrics.density);
            setPadding(padding, padding, padding, padding);

            LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            Spinner spinner = new Spinner(context);
            spinner.setId(R.id.image_activity_spinner);
            spinner.setLayoutParams(spinnerParams);
            ArrayAdapter<String> sizeAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
            sizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Label order must match the switch cases below; position is the only link between a
            // label and its Rect.
            sizeAdapter.add(" W:2048 x H:2048 ");
            sizeAdapter.add(" W:1024 x H:1024 ");
            sizeAdapter.add(" W:1024 x H:1365 ");
            sizeAdapter.add(" W:2048 x H:2730 ");
            sizeAdapter.add(" W:1365 x H:1024 ");
            sizeAdapter.add(" W:2730 x H:2048 ");
            sizeAdapter.add(" W:1024 x H:1536 ");
            sizeAdapter.add(" W:1536 x H:1024 ");
            // The last four entries come from the screen: on a 1080x1920 display they read
            // 1080x1920, 1920x1080, 2160x1920 and 1920x2160.
            sizeAdapter.add("W:" + metrics.widthPixels + " x H:" + metrics.heightPixels);
            sizeAdapter.add("W:" + metrics.heightPixels + " x H:" + metrics.widthPixels);
            sizeAdapter.add("W:" + metrics.widthPixels * 2 + " x H:" + metrics.heightPixels);
            sizeAdapter.add("W:" + metrics.heightPixels + " x H:" + metrics.widthPixels * 2);
            spinner.setAdapter(sizeAdapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                // Spinner also reports its initial selection after layout; by then sizeListener is
                // set, so the preview first receives 2048 x 2048.
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (sizeListener != null) {
                        switch (position) {
                            case 0:
                                sizeListener.onSizeSelected(new Rect(0, 0, 2048, 2048));
                                break;
                            case 1:
                                sizeListener.onSizeSelected(new Rect(0, 0, 1024, 1024));
                                break;
                            case 2:
                                sizeListener.onSizeSelected(new Rect(0, 0, 1024, 1365));
                                break;
                            case 3:
                                sizeListener.onSizeSelected(new Rect(0, 0, 2048, 2730));
                                break;
                            case 4:
                                sizeListener.onSizeSelected(new Rect(0, 0, 1365, 1024));
                                break;
                            case 5:
                                sizeListener.onSizeSelected(new Rect(0, 0, 2730, 2048));
                                break;
                            case 6:
                                sizeListener.onSizeSelected(new Rect(0, 0, 1024, 1536));
                                break;
                            case 7:
                                sizeListener.onSizeSelected(new Rect(0, 0, 1536, 1024));
                                break;
                            case 8:
                                sizeListener.onSizeSelected(new Rect(0, 0, metrics.widthPixels, metrics.heightPixels));
                                break;
                            case 9:
                                sizeListener.onSizeSelected(new Rect(0, 0, metrics.heightPixels, metrics.widthPixels));
                                break;
                            case 10:
                                sizeListener.onSizeSelected(new Rect(0, 0, metrics.widthPixels * 2, metrics.heightPixels));
                                break;
                            case 11:
                                sizeListener.onSizeSelected(new Rect(0, 0, metrics.heightPixels, metrics.widthPixels * 2));
                                break;
                        }
                    }
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            addView(spinner);
        }

        /**
         * Replaces any previous listener; null stops reporting.
         */
        public void setSizeSelectListener(SizeSelectListener listener) {
            this.sizeListener = listener;
        }
    }
}
