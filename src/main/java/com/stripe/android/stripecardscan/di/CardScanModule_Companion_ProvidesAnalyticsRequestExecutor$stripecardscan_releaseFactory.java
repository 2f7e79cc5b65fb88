/*
 * Exposes a DefaultAnalyticsRequestExecutor under the AnalyticsRequestExecutor interface by
 * passing the concrete executor from its provider through CardScanModule.Companion. get() creates
 * nothing itself, so whether the executor is shared depends on how the caller wraps this factory.
 */
package com.stripe.android.stripecardscan.di;

import com.stripe.android.core.networking.AnalyticsRequestExecutor;
import com.stripe.android.core.networking.DefaultAnalyticsRequestExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class CardScanModule_Companion_ProvidesAnalyticsRequestExecutor$stripecardscan_releaseFactory implements Factory<AnalyticsRequestExecutor> {
  private final Provider<DefaultAnalyticsRequestExecutor> executorProvider;

  public CardScanModule_Companion_ProvidesAnalyticsRequestExecutor$stripecardscan_releaseFactory(
      Provider<DefaultAnalyticsRequestExecutor> executorProvider) {
    this.executorProvider = executorProvider;
  }

  @Override
  public AnalyticsRequestExecutor get() {
    // In DaggerCardScanComponent the executor provider is unscoped, but this factory is wrapped in
    // DoubleCheck, so the executor is fetched only once per component.
    return providesAnalyticsRequestExecutor$stripecardscan_release(executorProvider.get());
  }

  public static CardScanModule_Companion_ProvidesAnalyticsRequestExecutor$stripecardscan_releaseFactory create(
      javax.inject.Provider<DefaultAnalyticsRequestExecutor> executorProvider) {
    // Providers.asDaggerProvider adapts a javax.inject.Provider, so both create overloads end up
    // storing the same provider type.
    return new CardScanModule_Companion_ProvidesAnalyticsRequestExecutor$stripecardscan_releaseFactory(Providers.asDaggerProvider(executorProvider));
  }

  public static CardScanModule_Companion_ProvidesAnalyticsRequestExecutor$stripecardscan_releaseFactory create(
      Provider<DefaultAnalyticsRequestExecutor> executorProvider) {
    return new CardScanModule_Companion_ProvidesAnalyticsRequestExecutor$stripecardscan_releaseFactory(executorProvider);
  }

  public static AnalyticsRequestExecutor providesAnalyticsRequestExecutor$stripecardscan_release(
      DefaultAnalyticsRequestExecutor executor) {
    // checkNotNullFromProvides turns a null from the module into a NullPointerException instead of
    // passing it on.
    return Preconditions.checkNotNullFromProvides(CardScanModule.Companion.providesAnalyticsRequestExecutor$stripecardscan_release(executor));
  }
}
