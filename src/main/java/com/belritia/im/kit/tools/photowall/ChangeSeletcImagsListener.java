/*
 * Callback run after the user taps a different folder row in the image-folder popup.
 */
package com.belritia.im.kit.tools.photowall;

public interface ChangeSeletcImagsListener {

	void changeSelectedImagesListener();
}
