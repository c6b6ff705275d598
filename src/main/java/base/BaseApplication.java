package base;

import android.app.Application;

/**
 * The application base class that MyApplication builds on.
 */
public class BaseApplication extends Application {
}
