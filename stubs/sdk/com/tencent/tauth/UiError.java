// Stand-in for the Tencent QQ open SDK's UiError: why a QQ call failed. The Tencent stand-in
// never fails, so it carries nothing.
package com.tencent.tauth;

public class UiError {
}
