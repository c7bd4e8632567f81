/*
 * Empty base type for the app's event classes, such as connection status.
 */
package com.ixmevia.mindray;

public class MindrayBaseEvent {
}
