package com.milavia.sdk.base.interfaces;

/**
 * The game's BI (analytics) interface, handed to FunSdk and kept there.
 */
public interface BIInterface {
}
