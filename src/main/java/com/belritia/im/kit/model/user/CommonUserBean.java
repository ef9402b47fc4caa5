package com.belritia.im.kit.model.user;

import java.io.Serializable;

/**
 * A user passed between screens in a Bundle (e.g. the member to mention with @).
 */
public class CommonUserBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
