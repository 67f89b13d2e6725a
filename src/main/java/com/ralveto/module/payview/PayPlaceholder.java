/*
 * Declares an empty class with no fields or methods.
 */
package com.ralveto.module.payview;

public class PayPlaceholder {

}
