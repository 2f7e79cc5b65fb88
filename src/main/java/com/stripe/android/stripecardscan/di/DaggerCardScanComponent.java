/*
 * Assembles the card scan dependency graph. The Builder collects an Application and a
 * CardScanConfiguration; build() checks that both were set and creates CardScanComponentImpl,
 * which wires every provider once in initialize(). The logging flag yields the Logger, which joins
 * the work context in the analytics executor. The Application yields the publishable-key supplier
 * and the analytics request factory. These, a duration provider and the configuration feed
 * DefaultCardScanEventsReporter. getCardScanEventsReporter and inject(CardScanActivity) read the
 * same DoubleCheck provider, so all callers share one reporter per component.
 */
package com.stripe.android.stripecardscan.di;

import android.app.Application;

import com.stripe.android.core.Logger;
import com.stripe.android.core.injection.CoroutineContextModule;
import com.stripe.android.core.injection.CoroutineContextModule_ProvideWorkContextFactory;
import com.stripe.android.core.networking.AnalyticsRequestExecutor;
import com.stripe.android.core.networking.AnalyticsRequestFactory;
import com.stripe.android.core.networking.DefaultAnalyticsRequestExecutor;
import com.stripe.android.core.networking.DefaultAnalyticsRequestExecutor_Factory;
import com.stripe.android.stripecardscan.cardscan.CardScanActivity;
import com.stripe.android.stripecardscan.cardscan.CardScanActivity_MembersInjector;
import com.stripe.android.stripecardscan.cardscan.CardScanConfiguration;
import com.stripe.android.stripecardscan.cardscan.CardScanEventsReporter;
import com.stripe.android.stripecardscan.cardscan.DefaultCardScanEventsReporter;
import com.stripe.android.stripecardscan.cardscan.DefaultCardScanEventsReporter_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;

public final class DaggerCardScanComponent {
  private DaggerCardScanComponent() {
  }

  public static CardScanComponent.Builder builder() {
    return new Builder();
  }

  private static final class Builder implements CardScanComponent.Builder {
    private Application application;

    private CardScanConfiguration configuration;

    @Override
    public Builder application(Application application) {
      // checkNotNull throws at once on null, so a bad value fails in the setter rather than later
      // in build().
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public Builder configuration(CardScanConfiguration configuration) {
      this.configuration = Preconditions.checkNotNull(configuration);
      return this;
    }

    @Override
    public CardScanComponent build() {
      // checkBuilderRequirement throws IllegalStateException naming the class if its setter was
      // never called, so both setters must run before build().
      Preconditions.checkBuilderRequirement(application, Application.class);
      Preconditions.checkBuilderRequirement(configuration, CardScanConfiguration.class);
      // A fresh CoroutineContextModule is made for each component, since the builder offers no way
      // to pass one in.
      return new CardScanComponentImpl(new CoroutineContextModule(), application, configuration);
    }
  }

  private static final class CardScanComponentImpl implements CardScanComponent {
    private final CardScanComponentImpl cardScanComponentImpl = this;

    private Provider<Logger> provideLoggerProvider;

    private Provider<CoroutineContext> provideWorkContextProvider;

    private Provider<DefaultAnalyticsRequestExecutor> defaultAnalyticsRequestExecutorProvider;

    private Provider<AnalyticsRequestExecutor> providesAnalyticsRequestExecutor$stripecardscan_releaseProvider;

    private Provider<Application> applicationProvider;

    private Provider<Function0<String>> providePublishableKeyProvider;

    private Provider<AnalyticsRequestFactory> provideAnalyticsRequestFactory$stripecardscan_releaseProvider;

    private Provider<CardScanConfiguration> configurationProvider;

    private Provider<DefaultCardScanEventsReporter> defaultCardScanEventsReporterProvider;

    private Provider<CardScanEventsReporter> bindCardScanEventReporterProvider;

    private CardScanComponentImpl(CoroutineContextModule coroutineContextModuleParam,
        Application applicationParam, CardScanConfiguration configurationParam) {

      initialize(coroutineContextModuleParam, applicationParam, configurationParam);

    }

    /**
     * Order matters here. Each provider is built from fields assigned earlier in this method, so
     * moving a line above its inputs would capture a null field that fails only when get() is
     * first called.
     */
    private void initialize(final CoroutineContextModule coroutineContextModuleParam,
        final Application applicationParam, final CardScanConfiguration configurationParam) {
      // DoubleCheck caches the first result, so the Logger and the work context are each created
      // once per component.
      this.provideLoggerProvider = DoubleCheck.provider(CardScanModule_Companion_ProvideLoggerFactory.create(CardScanModule_Companion_ProvidesEnableLoggingFactory.create()));
      this.provideWorkContextProvider = DoubleCheck.provider(CoroutineContextModule_ProvideWorkContextFactory.create(coroutineContextModuleParam));
      // This provider is left unscoped, but it is only reached through the DoubleCheck-wrapped
      // binding on the next line, so one executor is still built.
      this.defaultAnalyticsRequestExecutorProvider = DefaultAnalyticsRequestExecutor_Factory.create(provideLoggerProvider, provideWorkContextProvider);
      this.providesAnalyticsRequestExecutor$stripecardscan_releaseProvider = DoubleCheck.provider(CardScanModule_Companion_ProvidesAnalyticsRequestExecutor$stripecardscan_releaseFactory.create(defaultAnalyticsRequestExecutorProvider));
      // InstanceFactory exposes the builder-supplied Application as a provider that always returns
      // that same object.
      this.applicationProvider = InstanceFactory.create(applicationParam);
      this.providePublishableKeyProvider = CardScanModule_Companion_ProvidePublishableKeyFactory.create(applicationProvider);
      this.provideAnalyticsRequestFactory$stripecardscan_releaseProvider = DoubleCheck.provider(CardScanModule_Companion_ProvideAnalyticsRequestFactory$stripecardscan_releaseFactory.create(applicationProvider, providePublishableKeyProvider));
      this.configurationProvider = InstanceFactory.create(configurationParam);
      // The duration provider factory's create() returns its shared stateless factory. Because
      // DurationProvider itself is unscoped, each new reporter would get a fresh one, but the
      // reporter is cached on the next line.
      this.defaultCardScanEventsReporterProvider = DefaultCardScanEventsReporter_Factory.create(providesAnalyticsRequestExecutor$stripecardscan_releaseProvider, provideAnalyticsRequestFactory$stripecardscan_releaseProvider, CardScanModule_Companion_ProvideDurationProviderFactory.create(), configurationProvider);
      // The raw cast lets a provider of the concrete reporter stand in for
      // Provider<CardScanEventsReporter>. DoubleCheck then makes that reporter a single instance
      // per component.
      this.bindCardScanEventReporterProvider = DoubleCheck.provider((Provider) defaultCardScanEventsReporterProvider);
    }

    @Override
    public CardScanEventsReporter getCardScanEventsReporter() {
      return bindCardScanEventReporterProvider.get();
    }

    @Override
    public void inject(CardScanActivity activity) {
      injectCardScanActivity(activity);
    }

    private CardScanActivity injectCardScanActivity(CardScanActivity instance) {
      // Sets the activity's reporter field. Injecting another activity reuses the same cached
      // reporter.
      CardScanActivity_MembersInjector.injectCardScanEventsReporter(instance, bindCardScanEventReporterProvider.get());
      return instance;
    }
  }
}
