package com.evnotia.supremeparadise.bean;

/**
 * One specification row; id is the Specid group it belongs to.
 */
public class Listspecification {

	String id, desc, spec, model;

	/**
	 * All four values are stored as given. Rows sharing an id belong to one group.
	 */
	public Listspecification(String id, String desc, String spec, String model) {
		this.id = id;
		this.desc = desc;
		this.spec = spec;
		this.model = model;
	}

	public String getid() {
		return id;
	}

	public String getdesc() {
		return desc;
	}

	public String getspec() {
		return spec;
	}

	public String getmodel() {
		return model;
	}
}
