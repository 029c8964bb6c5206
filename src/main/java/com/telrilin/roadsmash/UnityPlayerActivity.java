/*
 * Empty subclass: same activity behaviour under another class name.
 */
package com.telrilin.roadsmash;

public class UnityPlayerActivity extends UnityPlayerNativeActivity {
}
