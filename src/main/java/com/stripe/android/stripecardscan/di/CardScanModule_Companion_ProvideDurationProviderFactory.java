/*
 * Supplies the DurationProvider from CardScanModule.Companion. The factory takes no inputs, so
 * create() hands out one shared instance kept in a holder class.
 */
package com.stripe.android.stripecardscan.di;

import com.stripe.android.core.utils.DurationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CardScanModule_Companion_ProvideDurationProviderFactory implements Factory<DurationProvider> {
  @Override
  public DurationProvider get() {
    return provideDurationProvider();
  }

  public static CardScanModule_Companion_ProvideDurationProviderFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DurationProvider provideDurationProvider() {
    return Preconditions.checkNotNullFromProvides(CardScanModule.Companion.provideDurationProvider());
  }

  /**
   * The holder defers building INSTANCE until create() first touches it, and JVM class
   * initialization makes that setup happen once, even across threads.
   */
  private static final class InstanceHolder {
    static final CardScanModule_Companion_ProvideDurationProviderFactory INSTANCE = new CardScanModule_Companion_ProvideDurationProviderFactory();
  }
}
