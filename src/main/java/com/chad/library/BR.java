/*
 * Integer ids 0 to 5, one per binding name, with _all as 0.
 */
package com.chad.library;

public class BR {
  public static final int _all = 0;

  public static final int crop = 1;

  public static final int data = 2;

  public static final int item = 3;

  public static final int viewModel = 4;

  public static final int vm = 5;
}
