/* Stand-in for the in-app billing helper's inventory (Google Play billing is not served here): the
 * stand-in store sells nothing, so its inventory holds no purchase. */
package ru.torvetra.gramotei;

public class Inventory {

	public boolean hasPurchase(String sku) {
		return false;
	}
}
