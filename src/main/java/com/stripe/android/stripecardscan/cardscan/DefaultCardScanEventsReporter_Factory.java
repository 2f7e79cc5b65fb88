/*
 * Dagger factory that builds a DefaultCardScanEventsReporter from four providers: an analytics
 * request executor, an analytics request factory, a duration provider and a card scan
 * configuration. The providers are stored at construction and queried only inside get, so nothing
 * is resolved until a reporter is requested. create accepts either javax.inject or Dagger
 * providers, while newInstance bypasses providers entirely and takes ready values.
 */
package com.stripe.android.stripecardscan.cardscan;

import com.stripe.android.core.networking.AnalyticsRequestExecutor;
import com.stripe.android.core.networking.AnalyticsRequestFactory;
import com.stripe.android.core.utils.DurationProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class DefaultCardScanEventsReporter_Factory implements Factory<DefaultCardScanEventsReporter> {
  /**
   * Held for the factory's lifetime; the same four providers serve every get call.
   */
  private final Provider<AnalyticsRequestExecutor> analyticsRequestExecutorProvider;

  private final Provider<AnalyticsRequestFactory> analyticsRequestFactoryProvider;

  private final Provider<DurationProvider> durationProvider;

  private final Provider<CardScanConfiguration> cardScanConfigurationProvider;

  public DefaultCardScanEventsReporter_Factory(
      Provider<AnalyticsRequestExecutor> analyticsRequestExecutorProvider,
      Provider<AnalyticsRequestFactory> analyticsRequestFactoryProvider,
      Provider<DurationProvider> durationProvider,
      Provider<CardScanConfiguration> cardScanConfigurationProvider) {
    this.analyticsRequestExecutorProvider = analyticsRequestExecutorProvider;
    this.analyticsRequestFactoryProvider = analyticsRequestFactoryProvider;
    this.durationProvider = durationProvider;
    this.cardScanConfigurationProvider = cardScanConfigurationProvider;
  }

  @Override
  public DefaultCardScanEventsReporter get() {
    // Each call pulls a value from every provider in constructor order and returns a new reporter;
    // no instance is cached here.
    return newInstance(analyticsRequestExecutorProvider.get(), analyticsRequestFactoryProvider.get(), durationProvider.get(), cardScanConfigurationProvider.get());
  }

  /**
   * Each javax.inject provider is wrapped by Providers.asDaggerProvider so that all stored fields
   * share one type.
   */
  public static DefaultCardScanEventsReporter_Factory create(
      javax.inject.Provider<AnalyticsRequestExecutor> analyticsRequestExecutorProvider,
      javax.inject.Provider<AnalyticsRequestFactory> analyticsRequestFactoryProvider,
      javax.inject.Provider<DurationProvider> durationProvider,
      javax.inject.Provider<CardScanConfiguration> cardScanConfigurationProvider) {
    return new DefaultCardScanEventsReporter_Factory(Providers.asDaggerProvider(analyticsRequestExecutorProvider), Providers.asDaggerProvider(analyticsRequestFactoryProvider), Providers.asDaggerProvider(durationProvider), Providers.asDaggerProvider(cardScanConfigurationProvider));
  }

  /**
   * Dagger providers are stored as given, without wrapping.
   */
  public static DefaultCardScanEventsReporter_Factory create(
      Provider<AnalyticsRequestExecutor> analyticsRequestExecutorProvider,
      Provider<AnalyticsRequestFactory> analyticsRequestFactoryProvider,
      Provider<DurationProvider> durationProvider,
      Provider<CardScanConfiguration> cardScanConfigurationProvider) {
    return new DefaultCardScanEventsReporter_Factory(analyticsRequestExecutorProvider, analyticsRequestFactoryProvider, durationProvider, cardScanConfigurationProvider);
  }

  /**
   * Passes the four arguments, in the same order, to the reporter's constructor, for callers that
   * already hold the values.
   */
  public static DefaultCardScanEventsReporter newInstance(
      AnalyticsRequestExecutor analyticsRequestExecutor,
      AnalyticsRequestFactory analyticsRequestFactory, DurationProvider durationProvider,
      CardScanConfiguration cardScanConfiguration) {
    return new DefaultCardScanEventsReporter(analyticsRequestExecutor, analyticsRequestFactory, durationProvider, cardScanConfiguration);
  }
}
