package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's error report (sign-in service, not rebuilt); never produced here.
 */
public class UiError {
}
