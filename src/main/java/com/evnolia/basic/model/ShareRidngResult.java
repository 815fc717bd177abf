/*
 * Holds an int drawable value and a title string, with no behavior.
 */
package com.evnolia.basic.model;

public class ShareRidngResult {
    public int drawable;
    public String title;
}
