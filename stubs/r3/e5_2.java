/* Stand-in for the mobile-ads adapter creator (holds nothing). */
package r3;

public class e5_2 { }
