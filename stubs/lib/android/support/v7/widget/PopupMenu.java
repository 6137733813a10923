/*
 * Stand-in for the support library's android.support.v7.widget.PopupMenu, which no registry
 * reached here serves. It hands the work on to the framework's android.widget.PopupMenu and
 * keeps only the members the screens call.
 */
package android.support.v7.widget;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

public class PopupMenu {
	private final android.widget.PopupMenu popup;

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(MenuItem item);
	}

	public PopupMenu(Context context, View anchor) {
		popup = new android.widget.PopupMenu(context, anchor);
	}

	public MenuInflater getMenuInflater() {
		return popup.getMenuInflater();
	}

	public Menu getMenu() {
		return popup.getMenu();
	}

	/**
	 * A null listener throws here when an item is clicked; the support class ignores the click.
	 */
	public void setOnMenuItemClickListener(final OnMenuItemClickListener listener) {
		popup.setOnMenuItemClickListener(new android.widget.PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				return listener.onMenuItemClick(item);
			}
		});
	}

	public void show() {
		popup.show();
	}
}
