// Stand-in (stubs/, see README) for the base Application class of a library that can't be had.
package xavier.lib;

import android.app.Application;

public class XavierApplication extends Application {
}
