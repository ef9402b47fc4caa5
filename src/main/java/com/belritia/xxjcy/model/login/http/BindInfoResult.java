/*
 * Result type with no fields of its own; anything it carries comes from ResultBase.
 */
package com.belritia.xxjcy.model.login.http;

import com.belritia.xxjcy.http.base.ResultBase;

public class BindInfoResult extends ResultBase {
}
