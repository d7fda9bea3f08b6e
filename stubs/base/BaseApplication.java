// Stand-in for the base application class (package base, outside the app) that com.AppApplication extends.
package base;

public class BaseApplication extends android.app.Application {
}
