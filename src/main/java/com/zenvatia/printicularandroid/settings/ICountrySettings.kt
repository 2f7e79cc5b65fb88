/*
 * Bundles a country's print service, country info and currency settings; the sticker, gift,
 * voucher and preferred-button options default to off.
 */
package com.zenvatia.printicularandroid.settings

interface ICountrySettings {

  val defaultPrintServiceSettings: IPrintServiceSettings
  val countryInfo: CountryInfo
  val currencySettings: CurrencySettings

  val isStickerEnabled get() = false
  val isGiftEnabled get() = false
  val isVoucherEnabled get() = false
  fun doesAlwaysUsePreferredPrintServiceButton() = false

}
