/* Stand-in for the in-app billing helper's result (Google Play billing is not served here): a
 * response code (0 is success) and a message. */
package ru.torvetra.gramotei;

public class IabResult {
	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult " + response + ": " + message;
	}
}
