/* Stand-in for Google Play services (not served here): an OAuth scope a client asks for. */
package com.google.android.gms.common.api;

public final class Scope {
	private final String scopeUri;

	public Scope(String scopeUri) {
		this.scopeUri = scopeUri;
	}
}
