/*
 * Keeps seven of a cart line's eleven constructor values, all as strings, to be read back through
 * getters.
 */
package com.evnotia.supremeparadise.bean;

/**
 * One cart line as read by DatabaseHelper.getAllproduts1, for the order's ItemDetails.
 */
public class Listaddtocart {

	String pid, qty, price, subprice, colorid, saving, mrp;

	/**
	 * pname, image, cid and poid are accepted but not kept, so no getter returns them.
	 */
	public Listaddtocart(String pid, String qty, String price, String subprice,
			String pname, String image, String cid, String poid, String colorid,
			String saving, String mrp) {
		this.pid = pid;
		this.qty = qty;
		this.price = price;
		this.subprice = subprice;
		this.colorid = colorid;
		this.saving = saving;
		this.mrp = mrp;
	}

	public String getpid() {
		return pid;
	}

	public String getqty() {
		return qty;
	}

	public String getprice() {
		return price;
	}

	public String getsubprice() {
		return subprice;
	}

	public String getcolorid() {
		return colorid;
	}

	public String getsaving() {
		return saving;
	}

	public String getmrp() {
		return mrp;
	}
}
