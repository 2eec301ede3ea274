// Stand-in for the QQ open SDK (not served): the error a QQ call reports (the stand-ins report none).
package com.tencent.tauth;

public class UiError {
}
