/*
 * Holds one cart line with every value kept as a String, so prices and quantities must be parsed
 * before any arithmetic.
 */
package com.evnotia.supremeparadise;

public class cartitem {

	/**
	 * Package-private, so classes in this package can read these directly as well as through the
	 * getters.
	 */
	String pid, qty, price, subprice, pname, image, saving, colorid, poid;
	String cid;

	public String getpid() {
		return pid;
	}

	public void setpid(String pid) {
		this.pid = pid;
	}

	public String getqty() {
		return qty;
	}

	public void setqty(String qty) {
		this.qty = qty;
	}

	public String getprice() {
		return price;
	}

	public void setprice(String price) {
		this.price = price;
	}

	public String getsubprice() {
		return subprice;
	}

	public void setsubprice(String subprice) {
		this.subprice = subprice;
	}

	public String getpname() {
		return pname;
	}

	public void setpname(String pname) {
		this.pname = pname;
	}

	public String getimage() {
		return image;
	}

	public void setimage(String image) {
		this.image = image;
	}

	public String getsaving() {
		return saving;
	}

	public void setsaving(String saving) {
		this.saving = saving;
	}

	/**
	 * Fills seven of the fields in the order given; colorid, poid and cid stay null, since the
	 * constructor does not set them.
	 */
	public cartitem(String pid, String qty, String price, String subprice,
			String pname, String image, String saving) {

		this.pid = pid;
		this.qty = qty;
		this.price = price;
		this.subprice = subprice;
		this.pname = pname;
		this.image = image;
		this.saving = saving;
	}

}
