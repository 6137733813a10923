package com.evnotia.supremeparadise;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.ViewGroup;
import org.junit.Test;

public class BrowseTest extends AppHarness {
	@Test
	public void homeShowsTheRowsAndATileOpensItsProduct() {
		MainActivity main = home();
		LinearLayout deals = main.findViewById(R.id.offer);
		assertEquals(4, deals.getChildCount());
		ViewGroup tile = (ViewGroup) deals.getChildAt(0);
		assertEquals("Galaxy S5", ((TextView) tile.getChildAt(1)).getText().toString());
		tile.performClick();
		single_prd product = next(main, single_prd.class);
		assertEquals("Galaxy S5", text(product, R.id.pname));
	}
}
