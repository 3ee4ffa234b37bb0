/*
 * Carries no fields or methods, so an instance conveys meaning only by its type.
 */
package com.garvoza.client.base.event;

public class EventCheckPay {
}
