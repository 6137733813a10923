package com.evnotia.supremeparadise.bean;

/**
 * One homepage product tile; the brand is passed in but never shown.
 */
public class ListDealofday {

	String id, name, mrp, offer, image;

	/**
	 * brand is accepted but not stored, so no getter returns it. mrp and offer stay strings,
	 * exactly as received.
	 */
	public ListDealofday(String id, String name, String brand, String mrp,
			String offer, String image) {
		this.id = id;
		this.name = name;
		this.mrp = mrp;
		this.offer = offer;
		this.image = image;
	}

	public String getid() {
		return id;
	}

	public String getname() {
		return name;
	}

	public String getmrp() {
		return mrp;
	}

	public String getoffer() {
		return offer;
	}

	public String getimage() {
		return image;
	}
}
