/*
 * Pairs a film part number with a style value; both are ints that read 0 until set.
 */
package com.mivivik.cordova.ui.bean;

public class FilmPartsBean {
	private int filmParts;
	private int style;

	public int getFilmParts() {
		return filmParts;
	}

	public void setFilmParts(int filmParts) {
		this.filmParts = filmParts;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

}
