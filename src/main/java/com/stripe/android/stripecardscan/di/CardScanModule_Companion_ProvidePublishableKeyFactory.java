/*
 * Supplies a Function0<String> publishable-key supplier derived from the Application. get() takes
 * the current Application from its provider and passes it to
 * CardScanModule.Companion.providePublishableKey.
 */
package com.stripe.android.stripecardscan.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlin.jvm.functions.Function0;

public final class CardScanModule_Companion_ProvidePublishableKeyFactory implements Factory<Function0<String>> {
  private final Provider<Application> applicationProvider;

  public CardScanModule_Companion_ProvidePublishableKeyFactory(
      Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Function0<String> get() {
    // Nothing is cached here. DaggerCardScanComponent leaves this provider unwrapped, so each
    // get() asks the module again, although its only consumer there is itself cached by
    // DoubleCheck.
    return providePublishableKey(applicationProvider.get());
  }

  public static CardScanModule_Companion_ProvidePublishableKeyFactory create(
      javax.inject.Provider<Application> applicationProvider) {
    return new CardScanModule_Companion_ProvidePublishableKeyFactory(Providers.asDaggerProvider(applicationProvider));
  }

  public static CardScanModule_Companion_ProvidePublishableKeyFactory create(
      Provider<Application> applicationProvider) {
    return new CardScanModule_Companion_ProvidePublishableKeyFactory(applicationProvider);
  }

  public static Function0<String> providePublishableKey(Application application) {
    // A null supplier from the module is rejected with NullPointerException.
    return Preconditions.checkNotNullFromProvides(CardScanModule.Companion.providePublishableKey(application));
  }
}
