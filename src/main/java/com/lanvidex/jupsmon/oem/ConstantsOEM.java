/*
 * Declares the password and OEM-banner operations that each OEM variant implements.
 */
package com.lanvidex.jupsmon.oem;

  public abstract class ConstantsOEM {
     public abstract String getpassword();
  	 public abstract void showOEM();
  }
