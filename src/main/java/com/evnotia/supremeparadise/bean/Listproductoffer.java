package com.evnotia.supremeparadise.bean;

/**
 * One gift offered with a product (GetItemProductOffer); id is the offer id, itemid the gift item.
 */
public class Listproductoffer {

	String id, itemid, name, mrp, image, colorid;

	/**
	 * brand and offer are accepted but not stored, so a gift carries only its mrp as a price.
	 */
	public Listproductoffer(String id, String itemid, String name, String brand,
			String mrp, String offer, String image, String colorid) {
		this.id = id;
		this.itemid = itemid;
		this.name = name;
		this.mrp = mrp;
		this.image = image;
		this.colorid = colorid;
	}

	public String getid() {
		return id;
	}

	public String getitemid() {
		return itemid;
	}

	public String getname() {
		return name;
	}

	public String getmrp() {
		return mrp;
	}

	public String getimage() {
		return image;
	}

	public String getcolorid() {
		return colorid;
	}
}
