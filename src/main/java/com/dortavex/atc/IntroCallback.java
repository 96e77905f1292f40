/*
 * Screen hooks for a redraw request and a chosen menu index.
 */
package com.dortavex.atc;

public interface IntroCallback {

	public void refresh();
	
	public void onMenuSelected(int menuIndex);

}
