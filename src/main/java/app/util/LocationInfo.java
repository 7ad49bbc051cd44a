/*
 * Deprecated getter set for location, age range, gender, managed flag, birthday and keywords;
 * several getters carry their own deprecation too.
 */
package app.util;

import android.location.Location;

import androidx.annotation.RecentlyNonNull;

import java.util.Date;
import java.util.Set;

@Deprecated
public interface LocationInfo {
    boolean isDebug();

    @RecentlyNonNull
    Location getLocation();

    int getAgeRange();

    @Deprecated
    int getGender();

    @Deprecated
    boolean isManaged();

    @Deprecated
    @RecentlyNonNull
    Date getBirthday();

    @RecentlyNonNull
    Set<String> getKeywords();

}
