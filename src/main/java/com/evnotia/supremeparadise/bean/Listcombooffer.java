package com.evnotia.supremeparadise.bean;

/**
 * One item of a combo offer (GetItemComboOffer); id is the ComOfferId shared by the combo's items
 * and offer is the Specialprice.
 */
public class Listcombooffer {

	String id, itemid, name, mrp, offer, image, colorid;

	/**
	 * brand and reduction are accepted but not stored. Items sharing an id form one combo, and
	 * itemid tells them apart.
	 */
	public Listcombooffer(String id, String itemid, String name, String brand,
			String mrp, String offer, String reduction, String image,
			String colorid) {
		this.id = id;
		this.itemid = itemid;
		this.name = name;
		this.mrp = mrp;
		this.offer = offer;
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

	public String getoffer() {
		return offer;
	}

	public String getimage() {
		return image;
	}

	public String getcolorid() {
		return colorid;
	}
}
