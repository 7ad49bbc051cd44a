/* Stand-in for the Play Billing purchase screen; the stand-in store never hands out a buy intent. */
package com.android.billingclient.api;

import android.app.Activity;

public class ProxyBillingActivity extends Activity {
}
