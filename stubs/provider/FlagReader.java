/* Stand-in for the flag reading interface: each getter takes the flag name, its default and a source number. */
package provider;

import remote.RemoteHandle;

public interface FlagReader {

    void init(RemoteHandle handle);

    boolean getBooleanFlagValue(String name, boolean defaultValue, int source);

    int getIntFlagValue(String name, int defaultValue, int source);

    long getLongFlagValue(String name, long defaultValue, int source);

    String getStringFlagValue(String name, String defaultValue, int source);
}
