/* Stand-in for the flag service's local side: a caller subclasses it and implements FlagReader; FlagServiceBinder answers transactions through it. */
package provider;

import app.flag.service.FlagServiceBinder;

public abstract class FlagProvider extends FlagServiceBinder implements FlagReader {

    public FlagProvider(String descriptor) {
        super(descriptor);
    }
}
