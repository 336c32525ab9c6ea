/*
 * Declares the game activity as a UnityPlayerNativeActivity subclass with no changes.
 */
package com.fennoto.HiddenObjectChristmasTrees;

public class UnityPlayerActivity extends UnityPlayerNativeActivity {

}
