/*
 * Empty base type with no fields or methods; the event classes in this package that need a common
 * supertype extend it.
 */
package com.ixmevia.hipal.entity;

public class BaseEvent {

}
