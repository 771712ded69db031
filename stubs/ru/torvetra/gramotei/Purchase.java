/* Stand-in for the in-app billing helper's purchase (Google Play billing is not served here): the
 * bought item's SKU. The stand-in store never makes one; a test acting as a paid store may. */
package ru.torvetra.gramotei;

public class Purchase {
	private final String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
