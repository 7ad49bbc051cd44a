/* Stand-in for the AndroidX preference inflater: builds preferences from XML, one per tag, by tag name. */
package prefs;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;

import org.xmlpull.v1.XmlPullParser;

public class PreferenceXmlInflater {
    final Context context;

    /** The manager is attached later, by the screen's onAttachedToHierarchy. */
    public PreferenceXmlInflater(Context context, PreferenceManager manager) {
        this.context = context;
    }

    /** Builds the tree under the first tag, adds it to parent (if any) and returns its root. */
    public Preference inflate(XmlPullParser parser, PreferenceGroup parent) {
        try {
            int type;
            do {
                type = parser.next();
            } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT);
            if (type != XmlPullParser.START_TAG) {
                throw new InflateException("No start tag found");
            }
            Preference root = create(parser);
            if (parent != null) {
                parent.add(root);
            }
            addChildren(parser, root);
            return root;
        } catch (InflateException e) {
            throw e;
        } catch (Exception e) {
            throw new InflateException(parser.getPositionDescription() + ": " + e, e);
        }
    }

    void addChildren(XmlPullParser parser, Preference parent) throws Exception {
        int depth = parser.getDepth();
        int type;
        while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
                && type != XmlPullParser.END_DOCUMENT) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            if (!(parent instanceof PreferenceGroup)) {
                throw new InflateException("<" + parser.getName() + "> inside a preference that is no group");
            }
            Preference child = create(parser);
            ((PreferenceGroup) parent).add(child);
            addChildren(parser, child);
        }
    }

    /** A plain tag name means a class of androidx.preference; a dotted one is the class name. */
    Preference create(XmlPullParser parser) throws Exception {
        String name = parser.getName();
        if (name.indexOf('.') < 0) {
            name = "androidx.preference." + name;
        }
        AttributeSet attrs = Xml.asAttributeSet(parser);
        return (Preference) Class.forName(name).getConstructor(Context.class, AttributeSet.class)
                .newInstance(context, attrs);
    }
}
