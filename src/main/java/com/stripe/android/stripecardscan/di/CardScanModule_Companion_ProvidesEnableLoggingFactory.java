/*
 * Supplies the logging flag from CardScanModule.Companion through a stateless factory, so create()
 * returns one instance kept in a holder class.
 */
package com.stripe.android.stripecardscan.di;

import dagger.internal.Factory;

public final class CardScanModule_Companion_ProvidesEnableLoggingFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive result is autoboxed to fit Factory<Boolean>. No null check is needed because a
    // primitive cannot be null.
    return providesEnableLogging();
  }

  public static CardScanModule_Companion_ProvidesEnableLoggingFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean providesEnableLogging() {
    return CardScanModule.Companion.providesEnableLogging();
  }

  private static final class InstanceHolder {
    static final CardScanModule_Companion_ProvidesEnableLoggingFactory INSTANCE = new CardScanModule_Companion_ProvidesEnableLoggingFactory();
  }
}
