package unnamed;

/**
 * A screen shown as a dialog (its theme is set in the manifest); its layout is getDialogLayoutId.
 */
public abstract class BaseDialogActivity extends BaseActivity {

    protected abstract int getDialogLayoutId();

    @Override
    protected int getLayoutId() {
        return getDialogLayoutId();
    }
}
