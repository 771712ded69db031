/* Stand-in for Google+ sign-in (not served here): only names the service and its scope for
 * GoogleApiClient.Builder; the stand-in client does not tell services apart. */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class Plus {
	public static final Api API = new Api();
	public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

	private Plus() {
	}
}
