/*
 * Single-method callback that hands an implementer the id string given to setAt.
 */
package com.belritia.im.kit.common.interfaces;

public interface AtMessageListener {

	void setAt(String id);

}
