// Stand-in for the QQ open SDK (not served): the error a QQ call reports (only a refused share, see Tencent.shareFails).
package com.tencent.tauth;

/**
 * Carries no fields, unlike the QQ SDK's error code and message.
 */
public class UiError {
}
