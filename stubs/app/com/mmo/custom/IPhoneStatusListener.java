/* Stand-in for the theme plug-in API (com.mmo.custom) shared with the theme jars: only the members this app calls. */
package com.mmo.custom;

/**
 * Callbacks from a theme's in-call view to the host screen.
 */
public interface IPhoneStatusListener {

	void answerPhone();

	void refusePhone();

	void refusePhoneByMessage(String message);

	void callMute();

	void callSpeaker();

	void displayKeyboard();
}
