/* Stand-in for the mobile-ads adapter creator (holds nothing). */
package ads;

public class AdapterCreator { }
