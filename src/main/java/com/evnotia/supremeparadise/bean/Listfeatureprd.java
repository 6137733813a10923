package com.evnotia.supremeparadise.bean;

/**
 * One homepage Feature tile: the same fields as a Deal of Day tile.
 */
public class Listfeatureprd extends ListDealofday {

	/**
	 * Adds no fields. The getters come from ListDealofday, which drops brand.
	 */
	public Listfeatureprd(String id, String name, String brand, String mrp,
			String offer, String image) {
		super(id, name, brand, mrp, offer, image);
	}
}
