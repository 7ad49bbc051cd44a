/* Stand-in for the mobile-ads size description (used only as a parameter type). */
package ads;

public class AdSizeInfo { }
