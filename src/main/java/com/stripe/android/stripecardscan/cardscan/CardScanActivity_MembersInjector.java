/*
 * Dagger members injector that sets a CardScanActivity's cardScanEventsReporter field from a
 * provider. Both create overloads build the same injector; the javax.inject overload first wraps
 * its provider as a Dagger provider.
 */
package com.stripe.android.stripecardscan.cardscan;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class CardScanActivity_MembersInjector implements MembersInjector<CardScanActivity> {
  private final Provider<CardScanEventsReporter> cardScanEventsReporterProvider;

  public CardScanActivity_MembersInjector(
      Provider<CardScanEventsReporter> cardScanEventsReporterProvider) {
    this.cardScanEventsReporterProvider = cardScanEventsReporterProvider;
  }

  public static MembersInjector<CardScanActivity> create(
      Provider<CardScanEventsReporter> cardScanEventsReporterProvider) {
    return new CardScanActivity_MembersInjector(cardScanEventsReporterProvider);
  }

  public static MembersInjector<CardScanActivity> create(
      javax.inject.Provider<CardScanEventsReporter> cardScanEventsReporterProvider) {
    return new CardScanActivity_MembersInjector(Providers.asDaggerProvider(cardScanEventsReporterProvider));
  }

  @Override
  public void injectMembers(CardScanActivity instance) {
    // Asks the provider for a reporter on each call, so each injection gets whatever instance the
    // provider returns at that moment.
    injectCardScanEventsReporter(instance, cardScanEventsReporterProvider.get());
  }

  /**
   * Static, so a reporter can be assigned without an injector instance; the field must be visible
   * from this package.
   */
  public static void injectCardScanEventsReporter(CardScanActivity instance,
      CardScanEventsReporter cardScanEventsReporter) {
    instance.cardScanEventsReporter = cardScanEventsReporter;
  }
}
