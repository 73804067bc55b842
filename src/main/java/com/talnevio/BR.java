package com.talnevio;

/**
 * Variable ids of the data binding layouts. The numbers are the ones DataBinderMapperImpl's
 * InnerBrLookup names and the fragments pass to setVariable; they are not in name order.
 */
public class BR {
  public static final int _all = 0;

  public static final int privacyPolicyViewModel = 1;

  public static final int reSignViewModel = 2;

  public static final int sendRedEnvelopeListViewModel = 3;

  public static final int chatListViewModel = 4;

  public static final int alreadyRegisterViewModel = 5;

  public static final int redEnvelopeViewModel = 6;

  public static final int personalViewModel = 7;

  public static final int signInViewModel = 8;

  public static final int sendSmsViewModel = 9;

  public static final int contactViewModel = 10;

  public static final int countryCodeViewModel = 11;

  public static final int phonePasswordViewModel = 12;

  public static final int registerUserViewModel = 13;

  public static final int signChooseViewModel = 14;

  public static final int memberRedEnvelopeViewModel = 15;

  public static final int splashScreenViewModel = 16;

  public static final int safetyVerificationViewModel = 17;
}
