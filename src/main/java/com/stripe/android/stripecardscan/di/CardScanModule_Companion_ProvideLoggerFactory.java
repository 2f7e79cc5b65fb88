/*
 * Builds the Logger by reading a boolean from its provider on each get() and passing it to
 * CardScanModule.Companion.provideLogger. The two create overloads differ only in whether a
 * javax.inject provider must first be wrapped.
 */
package com.stripe.android.stripecardscan.di;

import com.stripe.android.core.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class CardScanModule_Companion_ProvideLoggerFactory implements Factory<Logger> {
  private final Provider<Boolean> enableLoggingProvider;

  public CardScanModule_Companion_ProvideLoggerFactory(Provider<Boolean> enableLoggingProvider) {
    this.enableLoggingProvider = enableLoggingProvider;
  }

  @Override
  public Logger get() {
    // booleanValue() unboxes the provided Boolean, so a null from the provider would throw
    // NullPointerException here.
    return provideLogger(enableLoggingProvider.get().booleanValue());
  }

  public static CardScanModule_Companion_ProvideLoggerFactory create(
      javax.inject.Provider<Boolean> enableLoggingProvider) {
    return new CardScanModule_Companion_ProvideLoggerFactory(Providers.asDaggerProvider(enableLoggingProvider));
  }

  public static CardScanModule_Companion_ProvideLoggerFactory create(
      Provider<Boolean> enableLoggingProvider) {
    return new CardScanModule_Companion_ProvideLoggerFactory(enableLoggingProvider);
  }

  public static Logger provideLogger(boolean enableLogging) {
    // A null Logger from the module is rejected with NullPointerException.
    return Preconditions.checkNotNullFromProvides(CardScanModule.Companion.provideLogger(enableLogging));
  }
}
