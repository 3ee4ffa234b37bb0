package com.garvoza.client.base.mpush;

/**
 * Declares no fields or methods, so instances carry no state.
 */
public class XKMReceiver{
}
