package com.evlato.greetings_celebrations;

/**
 * One occasion of the main menu's grid: its title and its icon resource.
 */
public class GreetingItem {
	private final String title;
	private final int iconRes;

	/**
	 * Immutable; iconRes is a drawable resource id.
	 */
	public GreetingItem(String title, int iconRes) {
		this.title = title;
		this.iconRes = iconRes;
	}

	public String getTitle() {
		return title;
	}

	public int getIconRes() {
		return iconRes;
	}
}
