/*
 * Supplies an AnalyticsRequestFactory to the dependency graph. Each get() takes the Application
 * and the publishable-key supplier from their providers and hands both to
 * CardScanModule.Companion. The two create overloads accept either javax.inject or Dagger
 * providers and wrap the former, so both paths build the same object. The static provide method is
 * the one place that calls the module.
 */
package com.stripe.android.stripecardscan.di;

import android.app.Application;

import com.stripe.android.core.networking.AnalyticsRequestFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlin.jvm.functions.Function0;

public final class CardScanModule_Companion_ProvideAnalyticsRequestFactory$stripecardscan_releaseFactory implements Factory<AnalyticsRequestFactory> {
  private final Provider<Application> applicationProvider;

  private final Provider<Function0<String>> publishableKeyProvider;

  public CardScanModule_Companion_ProvideAnalyticsRequestFactory$stripecardscan_releaseFactory(
      Provider<Application> applicationProvider,
      Provider<Function0<String>> publishableKeyProvider) {
    this.applicationProvider = applicationProvider;
    this.publishableKeyProvider = publishableKeyProvider;
  }

  @Override
  public AnalyticsRequestFactory get() {
    // Both providers are queried on every call, so a result is only shared if the caller wraps
    // this factory, as DaggerCardScanComponent does with DoubleCheck.
    return provideAnalyticsRequestFactory$stripecardscan_release(applicationProvider.get(), publishableKeyProvider.get());
  }

  public static CardScanModule_Companion_ProvideAnalyticsRequestFactory$stripecardscan_releaseFactory create(
      javax.inject.Provider<Application> applicationProvider,
      javax.inject.Provider<Function0<String>> publishableKeyProvider) {
    return new CardScanModule_Companion_ProvideAnalyticsRequestFactory$stripecardscan_releaseFactory(Providers.asDaggerProvider(applicationProvider), Providers.asDaggerProvider(publishableKeyProvider));
  }

  public static CardScanModule_Companion_ProvideAnalyticsRequestFactory$stripecardscan_releaseFactory create(
      Provider<Application> applicationProvider,
      Provider<Function0<String>> publishableKeyProvider) {
    return new CardScanModule_Companion_ProvideAnalyticsRequestFactory$stripecardscan_releaseFactory(applicationProvider, publishableKeyProvider);
  }

  public static AnalyticsRequestFactory provideAnalyticsRequestFactory$stripecardscan_release(
      Application application, Function0<String> publishableKey) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so callers
    // of this method never receive null.
    return Preconditions.checkNotNullFromProvides(CardScanModule.Companion.provideAnalyticsRequestFactory$stripecardscan_release(application, publishableKey));
  }
}
