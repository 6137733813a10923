package com.evnotia.supremeparadise.adapter;

/**
 * homepage only declares a field of this type and never builds it.
 */
public class ListViewAdapter_offer {
}
