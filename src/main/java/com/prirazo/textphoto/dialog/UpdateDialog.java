/*
 * Dialog-styled activity asking to update: the update button opens the app page for this package
 * through AppUtils and closes, while the later button only closes.
 */
package com.prirazo.textphoto.dialog;

import butterknife.OnClick;

import com.prirazo.textphoto.R;

import unnamed.AppUtils;
import unnamed.BaseDialogActivity;

public class UpdateDialog extends BaseDialogActivity {
    @Override
    protected int getDialogLayoutId() {
        return R.layout.dialog_update;
    }

    @OnClick(R.id.update_btn)
    void update() {
        AppUtils.openAppPage(this, this.getPackageName());
        this.finish();
    }

    @OnClick(R.id.later_btn)
    void later() {
        this.finish();
    }
}
