/* Stand-in for the Play Billing client type; b_2 is the working client. */
package com.android.billingclient.api;

public abstract class a_2 {
}
