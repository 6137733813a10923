package com.evnotia.supremeparadise;

/**
 * One wish-list row as read by DatabaseHelper.getAllwishlist; all values are kept as Strings.
 */
public class wishlistitem {

	/**
	 * Set once in the constructor; there are no setters.
	 */
	String pid, pname, price, image;

	public wishlistitem(String pid, String pname, String price, String image) {
		this.pid = pid;
		this.pname = pname;
		this.price = price;
		this.image = image;
	}

	public String getpid() {
		return pid;
	}

	public String getpname() {
		return pname;
	}

	public String getprice() {
		return price;
	}

	public String getimage() {
		return image;
	}
}
