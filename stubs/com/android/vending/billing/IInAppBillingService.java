/* Stand-in for the Google Play in-app billing service interface (Google Play is not served here).
 * The app only holds a field of this type and calls nothing on it. */
package com.android.vending.billing;

public interface IInAppBillingService {
}
