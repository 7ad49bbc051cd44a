/* Stand-in for the mobile-ads settings manager: flags and a settings object that records calls. */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.dynamic.ObjectWrapper;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    public static final String VERSION = "0.0.1-stand-in";
    private static c_2 instance;

    public final List<OnInitializationCompleteListener> a = new ArrayList<>();
    public final Object b = new Object();
    /** d: initialization started, e: initialization done. */
    public boolean d;
    public boolean e;
    /** The request configuration (empty). */
    public final Object f = new Object();
    public Object g;
    public Context context;
    public final Settings c_4 = new Settings();

    public static synchronized c_2 a() {
        if (instance == null)
            instance = new c_2();
        return instance;
    }

    /** The version string. */
    public String b() {
        return VERSION;
    }

    /** The current initialization status. */
    public InitializationStatus c() {
        return new InitializationStatus(e);
    }

    /** Keeps the application context. */
    public void d(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** The settings object; each call is recorded by name with its argument. */
    public static class Settings {
        public final List<String> calls = new ArrayList<>();
        public final List<Object> args = new ArrayList<>();

        private void record(String name, Object arg) {
            calls.add(name);
            args.add(arg);
        }

        public void Y0(r3.z1_2 listener) throws RemoteException {
            record("Y0", listener);
        }

        public void q0(r3.e5_2 creator) throws RemoteException {
            record("q0", creator);
        }

        public String b() throws RemoteException {
            record("b", null);
            return VERSION;
        }

        public void O0(String unitId, ObjectWrapper<?> wrapper) throws RemoteException {
            record("O0", wrapper);
        }
    }
}
