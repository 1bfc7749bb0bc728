package com.anjlab.android.iab.v3;

/**
 * Stand-in for the billing library's record of a purchase. The billing stand-in completes no
 * purchase, so none is ever made.
 */
public class TransactionDetails {
}
