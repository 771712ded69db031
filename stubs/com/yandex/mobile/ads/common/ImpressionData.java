/* Stand-in for the Yandex Mobile Ads impression data (the Yandex SDK is not served here; no ad is
 * ever shown, so none is made). */
package com.yandex.mobile.ads.common;

public interface ImpressionData {
}
