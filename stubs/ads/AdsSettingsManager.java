/* Stand-in for the internal mobile-ads settings manager; its settings calls do nothing. */
package ads;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.dynamic.ObjectWrapper;

import java.util.ArrayList;
import java.util.List;

public class AdsSettingsManager {
    public static final String VERSION = "0.0.1-stand-in";
    private static AdsSettingsManager instance;

    public final List<OnInitializationCompleteListener> listeners = new ArrayList<>();
    public final Object lock = new Object();
    /** Whether initialization has started, and whether it is done. */
    public boolean initializing;
    public boolean initialized;
    /** The request configuration (empty). */
    public final Object requestConfiguration = new Object();
    public Object g;
    public Context context;
    public final Settings settings = new Settings();

    public static synchronized AdsSettingsManager getInstance() {
        if (instance == null)
            instance = new AdsSettingsManager();
        return instance;
    }

    /** The version string. */
    public String getVersionString() {
        return VERSION;
    }

    /** The current initialization status. */
    public InitializationStatus getInitializationStatus() {
        return new InitializationStatus(initialized);
    }

    /** Keeps the application context. */
    public void keepContext(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** The settings object: no ads service is reached, so its calls do nothing. */
    public static class Settings {
        public void setInitializationCallback(InitializationCallback listener) throws RemoteException {
        }

        public void setAdapterCreator(AdapterCreator creator) throws RemoteException {
        }

        public String getVersionString() throws RemoteException {
            return VERSION;
        }

        public void O0(String unitId, ObjectWrapper<?> wrapper) throws RemoteException {
        }
    }
}
