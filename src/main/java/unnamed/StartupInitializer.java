package unnamed;

import android.content.Context;

import com.prirazo.textphoto.R;
import com.prirazo.textphoto.main.RemoteSettings;

/**
 * Start-up work of the application: loads the published remote settings from the address set in
 * the resources (remote_settings_url).
 */
public final class StartupInitializer {

    private StartupInitializer() {
    }

    public static void init(Context context) {
        RemoteSettings.load(context, context.getString(R.string.remote_settings_url));
    }
}
