/* Stand-in for Google Play services (not served here): the answer of a service call. The stand-in
 * services answer at once, so the callback is called as soon as it is set. */
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {
	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	public void setResultCallback(ResultCallback<? super R> callback) {
		callback.onResult(result);
	}
}
