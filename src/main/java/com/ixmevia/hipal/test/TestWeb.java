/*
 * Declares an empty public class that holds no fields or methods.
 */
package com.ixmevia.hipal.test;

public class TestWeb {
}
