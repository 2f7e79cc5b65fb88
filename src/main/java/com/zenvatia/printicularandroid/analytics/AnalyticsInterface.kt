/*
 * Declares the analytics contract the app reports through: a catalogue of string event names,
 * user-property keys and dialog identifiers, four enums that classify events, and abstract logging
 * methods that an implementing class must supply. Every method is abstract, so where events go and
 * what init prepares are decided entirely by the implementation. Data moves one way, from callers
 * into these methods, and no method returns a value. The declarations set no order of calls,
 * though init is the only member that receives the Application.
 */
package com.zenvatia.printicularandroid.analytics

import android.app.Application
import com.galvaren.printicularsdk.model.jsonapi.base.IOrder
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.model.DialogData
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.settings.CountrySettings

/**
 * The two logEvent overloads differ by the errorCode and errorMessage pair, which has no default
 * in the first. So logEvent(Category.DEBUG, SubCategory.ERROR, "x") can bind only to the second
 * overload, and any call passing errorCode must also pass errorMessage and binds to the first.
 * Overriding methods inherit these defaults and may not declare their own, so editing a default
 * here changes it for callers of every implementation. logError declares no defaults, so all five
 * of its arguments must be given, even as null.
 */
interface AnalyticsInterface {
    /**
     * Each constant is a compile-time String that is inlined where it is used, so implementations
     * receive the quoted value, not the Kotlin name. Renaming a constant keeps the recorded string
     * unchanged, while editing the quoted text changes it.
     */
    companion object {
        /**
         * The ERROR_ prefix separates these two keys from the EVENT_ keys only by name; they share
         * the same type and snake_case format, so nothing in the type system keeps the groups
         * apart.
         */
        const val ERROR_GET_CLIENT_FAILED = "get_client_call_failed"
        const val ERROR_GET_CLIENT_REGION_FAILED = "get_client_region_call_failed"
        const val EVENT_ADD_FIRST_PHOTO_TO_CART  = "add_first_photo_to_cart"
        const val EVENT_ADD_PRODUCT_TO_CART  = "add_product_to_cart"
        const val EVENT_ADD_WALL_ART_TO_CART  = "add_wall_art_to_cart"
        const val EVENT_ALBUM_PROCESSOR_FAILED = "album_processor_failed"
        const val EVENT_AOI_DETECTION_ERROR = "aoi_detection_error"
        const val EVENT_AOI_DETECTION_TASKS_CANCELLED = "aoi_detection_tasks_cancelled"
        const val EVENT_API_FAILURE = "api_failure"
        const val EVENT_APPLY_TMOBILE_COUPON_FAIL = "apply_tmobile_coupon_fail"
        const val EVENT_APPLY_TMOBILE_COUPON_SUCCEED = "apply_tmobile_coupon_succeed"
        const val EVENT_AWS_UPLOAD_EXCEPTION = "aws_upload_exception"
        const val EVENT_AWS_UPLOAD_WAITING_FOR_NETWORK = "aws_upload_waiting_for_network"
        const val EVENT_BACKGROUND_UPLOAD_ERROR_DETAILS = "background_upload_error_details"
        const val EVENT_BACKGROUND_UPLOAD_FAILED = "background_upload_failed"
        const val EVENT_CACHE_ORDER = "cache_order"
        const val EVENT_CART_HAS_MIXED_PRODUCTS = "cart_has_mixed_products"
        const val EVENT_CART_HAS_SPECIAL_PRODUCTS = "cart_has_special_products"
        const val EVENT_CART_HAS_STANDARD_PRODUCTS = "cart_has_standard_products"
        const val EVENT_CATEGORY_SCREEN_VARIANT = "category_screen_variant"
        const val EVENT_CHANGE_PASSWORD_FAIL = "change_password_fail"
        const val EVENT_CHANGE_PASSWORD_SUCCEED = "change_password_succeed"
        const val EVENT_CHANGE_SORT_ORDER = "change_sort_order"
        /**
         * The recorded string ends in ab_active rather than the activation wording of the constant
         * name, so any search by recorded name must use the quoted text.
         */
        const val EVENT_COLLAPSIBLE_CATEGORY_AB_ACTIVATION = "collapsible_category_ab_active"
        /**
         * The IP and SIM values keep uppercase letters, unlike the other all-lowercase names, so
         * any case-sensitive comparison against recorded names must match them exactly.
         */
        const val EVENT_COUNTRY_CODE_BY_IP = "country_code_by_IP"
        const val EVENT_COUNTRY_CODE_BY_SIM = "country_code_by_SIM"
        const val EVENT_CREATE_STRIPE_TOKEN = "create_stripe_token"
        const val EVENT_CREATIVE_PRODUCT_CATEGORY_ENABLED = "creative_product_category_enabled"
        const val EVENT_DELETE_ACCOUNT_FAIL = "delete_account_fail"
        const val EVENT_DELETE_ACCOUNT_SUCCEED = "delete_account_succeed"
        const val EVENT_DELIVERY_NOT_AVAILABLE = "delivery_not_available"
        /**
         * The recorded value is dismissed_loading_dialog, not the shorter wording of the constant
         * name.
         */
        const val EVENT_DISMISSED_DIALOG = "dismissed_loading_dialog"
        const val EVENT_DISPLAY_PICKUP_BUTTON_LOGO = "display_pickup_button_logo"
        const val EVENT_DISPLAY_PICKUP_BUTTON_TEXT = "display_pickup_button_text"
        const val EVENT_DRY_RUN = "dry_run"
        const val EVENT_FAILED_TO_FIND_STORES = "failed_to_find_stores"
        const val EVENT_FAILED_TO_GET_DYNAMIC_LINK = "failed_to_get_dynamic_link"
        const val EVENT_FAILED_TO_GET_DYNAMIC_LINK_CONTENT = "failed_to_get_dynamic_link_content"
        const val EVENT_FAILED_TO_GET_PRINT_SERVICES = "failed_to_get_print_services"
        const val EVENT_FAILED_TO_GET_PRODUCT_LISTS = "failed_to_get_product_lists"
        const val EVENT_FAILED_TO_GET_TEMPLATES = "failed_to_get_templates"
        const val EVENT_FAILED_TO_GET_VERSION_BLACKLIST = "failed_to_get_version_blacklist"
        const val EVENT_FAILED_TO_READ_SAVED_SINGLETON = "failed_to_read_saved_singleton"
        const val EVENT_FAILED_TO_SEARCH_STORES = "failed_to_search_stores"
        const val EVENT_FAILED_TO_UPLOAD_AN_IMAGE = "failed_to_upload_an_image"
        const val EVENT_FAILED_TO_UPLOAD_FILE_NOT_EXISTS = "failed_to_upload_file_not_exists"
        const val EVENT_FAILED_TO_UPLOAD_LOCAL_IMAGE = "failed_to_upload_local_image"
        const val EVENT_FAILED_TO_UPLOAD_MULTIPLE_ERROR = "failed_to_upload_multiple_error"
        const val EVENT_FIREBASE_REMOTE_CONFIG_ERROR = "firebase_remote_config_error"
        const val EVENT_GENERATING_NONCE = "generating_nonce"
        const val EVENT_GEOCODER_NOT_AVAILABLE = "geocoder_not_available"
        const val EVENT_GET_FCM_ERROR = "get_fcm_error"
        const val EVENT_GOOGLE_PLAY_SERVICES_MISSING = "google_play_services_missing"
        const val EVENT_IMAGE_COUNT = "image_count"
        const val EVENT_INITIAL_V2_CLIENT_CALL_FAILED = "initial_v2client_call_failed"
        const val EVENT_INIT_PRINT_SERVICE_FAILED = "init_print_service_failed"
        const val EVENT_INSTALL_CAMPAIGN_ORIGIN = "install_campaign_origin"
        const val EVENT_INVALID_PHOTO_SELECTED = "invalid_photo_selected"
        const val EVENT_IS_DELIVERY_PLACE_ORDER_SCREEN = "is_delivery_place_order_screen"
        const val EVENT_LOADING_ALBUM_FAILED = "loading_album_failed"
        const val EVENT_LOADING_PHOTO_FAILED = "loading_photo_failed"
        const val EVENT_LOADING_PRODUCT_FAILED = "loading_product_failed"
        const val EVENT_LOGIN_FAIL = "login_fail"
        const val EVENT_LOGIN_SUCCEED = "login_succeed"
        const val EVENT_MAINTENANCE_FAILED  = "maintenance_failed"
        const val EVENT_NETWORK_NOT_AVAILABLE  = "network_not_available"
        const val EVENT_NONCE_IN_USE = "nonce_in_use"
        const val EVENT_NONCE_WAS_NULL_AT_ORDER_GENERATION = "nonce_was_null_at_order_generation"
        const val EVENT_NO_ALBUMS_FOUND = "no_albums_found"
        const val EVENT_NO_CATEGORY_FOUND = "no_category_found"
        /**
         * The quoted value reverses the word order of the constant name, giving
         * minimum_info_not_found.
         */
        const val EVENT_NO_MINIMUM_INFO = "minimum_info_not_found"
        const val EVENT_NO_PAYMENT_METHOD_ENABLED = "no_payment_method_enabled"
        const val EVENT_NO_RESULT_FROM_GEOCODER = "no_result_from_geocoder"
        const val EVENT_NULL_ORDER_WHEN_LOGGING_PURCHASE = "null_order_when_logging_purchase"
        const val EVENT_NULL_PRODUCT_ID_WHEN_LOGGING_ADD_TO_CART = "null_product_id_when_logging_add_to_cart"
        const val EVENT_NULL_STRIPE_KEY = "null_stripe_key"
        const val EVENT_ORDER_FAILED = "order_failed"
        const val EVENT_ORDER_ID_IS_NULL = "order_id_is_null"
        const val EVENT_ORDER_IS_NULL = "order_is_null"
        const val EVENT_ORDER_LOAD_FAILED = "order_load_failed"
        const val EVENT_PAY_WITH_GOOGLE_INIT_ERROR = "pay_with_google_init_error"
        const val EVENT_PHOTOKIT_LOGIN_FAILED = "photokit_login_failed"
        const val EVENT_PHOTOS_NOT_READY_AFTER_UPLOAD = "photos_not_ready_after_upload"
        const val EVENT_PHOTO_ACCESS_AUTHORIZED = "photo_access_authorized"
        const val EVENT_PHOTO_GRID_LAYOUT_VERSION = "photo_grid_layout_version"
        const val EVENT_PHOTO_SOURCE = "photo_source"
        const val EVENT_PICKUP_NOT_AVAILABLE = "pickup_not_available"
        const val EVENT_PLACE_ORDER_SCREEN_FUJI_US = "place_order_screen_fuji_us"
        const val EVENT_POLLING_GOOGLE_PICKER_FAILED = "polling_google_picker_failed"
        const val EVENT_POLL_IMAGE_TRANSFORM_FAILED = "poll_image_transform_failed"
        const val EVENT_PREVIEW_DIALOG_DISABLED = "preview_dialog_disabled"
        const val EVENT_PREVIEW_DIALOG_ENABLED = "preview_dialog_enabled"
        const val EVENT_PROCEED_WITH_EMPTY_CART = "proceed_with_empty_cart"
        const val EVENT_REGISTER_CONFIRM_FAIL = "register_confirm_fail"
        const val EVENT_REGISTER_CONFIRM_SUCCEED = "register_confirm_succeed"
        const val EVENT_REGISTER_FAIL = "register_fail"
        const val EVENT_REGISTER_FCM_ERROR = "register_fcm_error"
        const val EVENT_REGISTER_NEW_FCM_ERROR = "register_new_fcm_error"
        const val EVENT_REGISTER_SUCCEED = "register_succeed"
        const val EVENT_REMOTE_IMAGE_DOWNLOAD_FAILED = "remote_image_download_failed"
        const val EVENT_REMOVED_ALL_INVALID_PHOTOS = "removed_all_invalid_photos"
        const val EVENT_REMOVED_INVALID_PHOTOS = "removed_invalid_photos"
        const val EVENT_REMOVE_PRODUCT_FROM_CART = "remove_product_from_cart"
        const val EVENT_RESEND_VERIFICATION_CODE_FAIL = "resend_verification_code_fail"
        const val EVENT_RESEND_VERIFICATION_CODE_SUCCEED = "resend_verification_code_succeed"
        const val EVENT_RESTART_APP = "restart_app"
        const val EVENT_RX_UNDELIVERABLE_EXCEPTION = "rx_undeliverable_exception"
        const val EVENT_SAVE_IMAGE_TO_DISK_FAIL = "save_image_to_disk_fail"
        const val EVENT_SAVE_SVG_FILE_FAILED = "save_svg_file_failed"
        /**
         * The recorded value adds an _option suffix that the constant name does not carry.
         */
        const val EVENT_SELECT_CATEGORY = "select_category_option"
        const val EVENT_SELECT_COLLECTION_MENU_ITEM = "select_collection_menu_item"
        /**
         * The interface also declares a dedicated logSelectCountry method, so a country selection
         * could be reported through that method or through this key passed to logEvent. The
         * interface does not say which one is used.
         */
        const val EVENT_SELECT_COUNTRY = "select_country"
        const val EVENT_SELECT_MENU_ITEM = "select_menu_item"
        const val EVENT_SELECT_PAYMENT_METHOD = "select_payment_method"
        const val EVENT_SELECT_STORE = "select_store"
        const val EVENT_SEND_VERIFICATION_CODE_FAIL = "send_verification_code_fail"
        const val EVENT_SEND_VERIFICATION_CODE_SUCCEED = "send_verification_code_succeed"
        const val EVENT_SHARE_PHOTO_ERROR = "share_photo_error"
        const val EVENT_SHARE_PHOTO_INTO_APP = "share_photo_into_app"
        const val EVENT_SHOW_MORE_STORES_OPTION_ENABLED = "show_more_stores_option_enabled"
        const val EVENT_SOCIAL_LOGIN_FAIL = "social_login_fail"
        const val EVENT_SOCIAL_LOGIN_START = "social_login_start"
        const val EVENT_SOCIAL_LOGIN_SUCCEED = "social_login_succeed"
        const val EVENT_SOCIAL_LOGOUT = "social_logout"
        const val EVENT_SUCCESSFULLY_PLACED_ORDER_BUT_RESPONSE_WAS_NULL = "successfully_placed_order_but_response_was_null"
        const val EVENT_TAP_ADD_COPIES_MINUS_BUTTON = "tap_add_copies_minus_button"
        const val EVENT_TAP_ADD_COPIES_PLUS_BUTTON = "tap_add_copies_plus_button"
        const val EVENT_TAP_ADD_TO_CART_BUTTON = "tap_add_to_cart_button"
        /**
         * This value and the one for selecting more photos further down end in _button, although
         * their constant names do not.
         */
        const val EVENT_TAP_ALLOW_ACCESS_TO_MORE_PHOTOS = "tap_allow_access_to_more_photos_button"
        const val EVENT_TAP_BACK_BUTTON = "tap_back_button"
        const val EVENT_TAP_CANCEL_BUTTON = "tap_cancel_button"
        const val EVENT_TAP_CATEGORY_BUTTON = "tap_category_button"
        const val EVENT_TAP_CHANGE_COUNTRY_POPUP_CONTINUE = "tap_change_country_popup_continue"
        const val EVENT_TAP_CHANGE_COUNTRY_POPUP_SETTINGS = "tap_change_country_popup_settings"
        const val EVENT_TAP_CHANGE_PASSWORD_BUTTON = "tap_change_password_button"
        const val EVENT_TAP_CONFIRMATION_LINK = "tap_confirmation_link"
        const val EVENT_TAP_DELETE_ACCOUNT = "tap_delete_account"
        const val EVENT_TAP_DELETE_ACCOUNT_BUTTON = "tap_delete_account_button"
        const val EVENT_TAP_DELETE_BUTTON = "tap_delete_button"
        const val EVENT_TAP_DELIVERY_BUTTON = "tap_delivery_button"
        const val EVENT_TAP_DESIGNS_BUTTON = "tap_designs_button"
        const val EVENT_TAP_DONE_BUTTON = "tap_done_button"
        const val EVENT_TAP_EDIT_ALIGN_BUTTON = "tap_edit_align_button"
        const val EVENT_TAP_EDIT_ALIGN_DONE_BUTTON = "tap_edit_align_done_button"
        const val EVENT_TAP_EDIT_BUTTON = "tap_edit_button"
        const val EVENT_TAP_EDIT_COLOR_BUTTON = "tap_edit_color_button"
        const val EVENT_TAP_EDIT_COLOR_DONE_BUTTON = "tap_edit_color_done_button"
        const val EVENT_TAP_EDIT_FONT_BUTTON = "tap_edit_font_button"
        const val EVENT_TAP_EDIT_FONT_DONE_BUTTON = "tap_edit_font_done_button"
        const val EVENT_TAP_EDIT_SIZE_BUTTON = "tap_edit_size_button"
        const val EVENT_TAP_EDIT_SIZE_DONE_BUTTON = "tap_edit_size_done_button"
        const val EVENT_TAP_EDIT_TEXT_BUTTON = "tap_edit_text_button"
        const val EVENT_TAP_EDIT_TEXT_DONE_BUTTON = "tap_edit_text_done_button"
        const val EVENT_TAP_ENABLE_BUTTON = "tap_enable_button"
        const val EVENT_TAP_FAST_ORDER_WARNING_POPUP_CANCEL = "tap_fast_order_warning_popup_cancel"
        const val EVENT_TAP_FAST_ORDER_WARNING_POPUP_CONTINUE = "tap_fast_order_warning_popup_continue"
        const val EVENT_TAP_FILTERS_BUTTON = "tap_filters_button"
        const val EVENT_TAP_FLIP_BUTTON = "tap_flip_button"
        const val EVENT_TAP_FLIP_HORIZONTALLY_BUTTON = "tap_flip_horizontally_button"
        const val EVENT_TAP_FLIP_VERTICALLY_BUTTON = "tap_flip_vertically_button"
        const val EVENT_TAP_FORGOT_PASSWORD = "tap_forgot_password"
        const val EVENT_TAP_HELP_BUTTON = "tap_help_button"
        const val EVENT_TAP_HOME_BUTTON = "tap_home_button"
        const val EVENT_TAP_LOGIN_BUTTON = "tap_login_button"
        const val EVENT_TAP_LOGOUT_BUTTON = "tap_logout_button"
        const val EVENT_TAP_NEXT_BUTTON = "tap_next_button"
        const val EVENT_TAP_ORDER_MORE_PRINTS_BUTTON = "tap_order_more_prints_button"
        const val EVENT_TAP_PICKUP_BUTTON = "tap_pickup_button"
        const val EVENT_TAP_PRINT_BUTTON = "tap_print_button"
        const val EVENT_TAP_PRIVACY_POLICY = "tap_privacy_policy"
        const val EVENT_TAP_REGISTER_BUTTON = "tap_register_button"
        const val EVENT_TAP_REGISTER_CONFIRM_BUTTON = "tap_register_confirm_button"
        const val EVENT_TAP_REMOVE_SPECIAL_PRODUCTS_BUTTON = "tap_remove_special_products_button"
        const val EVENT_TAP_REORDER_BUTTON = "tap_reorder_button"
        const val EVENT_TAP_REPLACE_BUTTON = "tap_replace_button"
        const val EVENT_TAP_RESEND_EMAIL_BUTTON = "tap_resend_email_button"
        const val EVENT_TAP_RESET_BUTTON = "tap_reset_button"
        const val EVENT_TAP_RESET_BUTTON_POST_REPLACE = "tap_reset_button_post_replace"
        const val EVENT_TAP_ROTATE_BUTTON = "tap_rotate_button"
        const val EVENT_TAP_ROTATE_LEFT_BUTTON = "tap_rotate_left_button"
        const val EVENT_TAP_ROTATE_RIGHT_BUTTON = "tap_rotate_right_button"
        const val EVENT_TAP_SELECT_MORE_GOOGLE_PHOTOS = "tap_select_more_google_photos_button"
        const val EVENT_TAP_SEND_VERIFICATION_CODE_BUTTON = "tap_send_verification_code_button"
        const val EVENT_TAP_SIGN_UP = "tap_sign_up"
        const val EVENT_TAP_SIZE_BUTTON = "tap_size_button"
        const val EVENT_TAP_STORE_PHONE_NUMBER = "tap_store_phone_number"
        const val EVENT_TAP_SUPPORT_EMAIL = "tap_support_email"
        const val EVENT_TAP_TERMS_AND_CONDITIONS = "tap_terms_and_conditions"
        const val EVENT_TAP_TMOBILE_DIALOG_NEGATIVE_BUTTON = "tap_tmobile_dialog_negative_button"
        const val EVENT_TAP_TMOBILE_DIALOG_NEUTRAL_BUTTON = "tap_tmobile_dialog_neutral_button"
        const val EVENT_TAP_TMOBILE_DIALOG_POSITIVE_BUTTON = "tap_tmobile_dialog_positive_button"
        const val EVENT_TAP_UPDATE_YOUR_DETAILS_BUTTON = "tap_update_your_details_button"
        const val EVENT_TAP_UPSELL_UI_CONFIRM_BUTTON = "tap_upsell_ui_confirm_button"
        const val EVENT_TAP_VIEW_PREVIOUS_ORDERS_BUTTON = "tap_view_previous_orders_button"
        const val EVENT_TIME_TAKEN_TO_LOAD_PHOTOS = "time_taken_to_load_photos"
        const val EVENT_UNABLE_TO_GET_USER_COUNTRY_BY_IP_CALL = "unable_to_get_user_country_by_ip_call"
        const val EVENT_UNABLE_TO_GET_USER_COUNTRY_BY_SIM = "unable_to_get_user_country_by_sim"
        const val EVENT_UPDATE_PROFILE_FAIL = "update_profile_fail"
        const val EVENT_UPDATE_PROFILE_SUCCEED = "update_profile_succeed"
        const val EVENT_UPLOAD_WORK_CANCELLED = "upload_work_cancelled"
        const val EVENT_UPLOAD_WORK_INFO_COUNT = "upload_work_info_count"
        const val EVENT_UPSELL_ACTIVATED = "upsell_activated"
        const val EVENT_USER_REORDERED_ORDER = "user_reordered_order"
        const val EVENT_VERIFY_CODE_FAIL = "verify_code_fail"
        const val EVENT_VERIFY_CODE_SUCCEED = "verify_code_succeed"
        const val EVENT_VIEW_CHANGE_COUNTRY_POPUP = "view_change_country_popup"
        const val EVENT_VIEW_COLLECTION_MENU = "view_collection_menu"
        const val EVENT_VIEW_COLLECTION_TAB = "view_collection_tab"
        const val EVENT_VIEW_FAST_ORDER_WARNING_POPUP = "view_fast_order_warning_popup"
        const val EVENT_VIEW_PAYMENT_METHOD_POPUP = "view_payment_method_popup"
        const val EVENT_VIEW_SHOW_MORE_STORES_POPUP = "view_show_more_stores_popup"
        const val EVENT_VIEW_SPECIAL_CATEGORY_SHEET = "view_special_category_sheet"
        const val EVENT_VIEW_TMOBILE_DIALOG = "view_tmobile_dialog"
        const val EVENT_VIEW_UPSELL_UI = "view_upsell_ui"

        /**
         * Of these user-property keys, two carry a ga4_ prefix and three do not. setUserProperty
         * accepts any String name, so nothing in the types ties its calls to these five keys.
         */
        const val USER_PROPERTY_PHOTO_COUNT = "ga4_total_photo_count"
        const val USER_PROPERTY_LOCATION = "ga4_location"
        const val USER_PROPERTY_NOTIFICATION_STATUS = "user_notif_status"
        const val USER_PROPERTY_INSTALL_ORIGIN = "install_origin"
        const val USER_PROPERTY_FIRST_OPEN_APP_VERSION = "first_open_app_version"

        /**
         * These dialog identifiers are PascalCase, a different format from the snake_case event
         * names above, so they can be told apart from event names by their shape.
         */
        const val TMOBILE_DIALOG_LANDING = "Landing"
        const val TMOBILE_DIALOG_DELIVERY_WARNING = "DeliveryWarning"
        const val TMOBILE_DIALOG_PICKUP_WARNING = "PickupWarning"
        const val TMOBILE_DIALOG_DISCOUNT_WARNING = "DiscountWarning"
        const val TMOBILE_DIALOG_PRODUCT_NOT_FOUND_WARNING = "ProductNotFoundWarning"
    }

    /**
     * Each constant carries a separate tag string, and the tag is not the enum name. For example,
     * Category.USER_INTERACTION.name is "USER_INTERACTION", while its tag is "user_interaction".
     * Code that needs the lowercase text should read tag, and renaming a constant leaves its tag
     * unchanged.
     */
    enum class Category(val tag: String) {
        USER_INTERACTION("user_interaction"),
        CONFIGURATION("configuration"),
        DEBUG("debug"),
        STATE("state")
    }

    /**
     * SubCategory is independent of Category. Both logEvent overloads take each as its own
     * nullable parameter, so the signature accepts any pairing, or null for either one.
     */
    enum class SubCategory(val tag: String) {
        NAVIGATION("navigation"),
        CART("cart"),
        SOCIAL("social"),
        EDIT("edit"),
        ORDER("order"),
        ACCOUNT("account"),
        HELP("help"),
        SHARE("share"),
        TMOBILE("tmobile"),
        REMOTE_CONFIG("remote_config"),
        LOCAL_CONFIG("local_config"),
        ERROR("error"),
        INFO("info"),
        AI_TRANSFORM("ai_transform")
    }

    /**
     * Menu tags are title case with spaces, such as "My Orders", unlike the snake_case tags of the
     * other enums. No method here takes a Menu, so a caller has to pass its tag through a String
     * parameter such as action or label.
     */
    enum class Menu(val tag: String) {
        CLEAR_CART("Clear Cart"),
        LOGIN("Login"),
        ACCOUNT("Account"),
        SETTINGS("Settings"),
        MY_ORDERS("My Orders")
    }

    /**
     * PermissionStatus has no tag, so an implementation of logNotificationStatus has to derive any
     * text itself, for example from name, which yields AUTHORIZED, DENIED or LIMITED.
     */
    enum class PermissionStatus {
        AUTHORIZED,
        DENIED,
        LIMITED
    }

    /**
     * The Application is nullable, so implementations must cope with null. The interface does not
     * state whether other methods may be called before init.
     */
    fun init(application: Application?)

    /**
     * A null screen name is allowed by the signature, so handling it falls to the implementation
     * rather than the caller.
     */
    fun logScreen(screenName: String?)

    /**
     * The product is non-null here, unlike logRemoveFromCart, so a Kotlin caller must handle a
     * missing product before calling.
     */
    fun logAddToCart(product: IProduct)

    /**
     * The product is nullable, so a removal can still be reported without a product reference;
     * what a null produces is left to the implementation.
     */
    fun logRemoveFromCart(product: IProduct?)

    /**
     * The search term is nullable free text, and nothing in the signature limits its length or
     * content.
     */
    fun logSearch(searchTerm: String?)

    /**
     * Enhanced event logger.
     *
     * @param category Event category.
     * @param subCategory Event subcategory.
     */
    fun logEvent(
        category: Category?,
        subCategory: SubCategory?,
        action: String,
        label: String? = null,
        value: Int? = null,
        errorCode: String?,
        errorMessage: String?,
        parameters: Map<String, String>? = null
    )

    /**
     * Enhanced event logger.
     *
     * @param category Event category.
     * @param subCategory Event subcategory.
     */
    fun logEvent(
        category: Category?,
        subCategory: SubCategory?,
        action: String,
        label: String? = null,
        value: Int? = null,
        parameters: Map<String, String>? = null
    )

    /**
     * This is meant to log any dialogs that are displayed to the user.
     * @param data Details of the displayed dialog.
     */
    fun logDialog(data: DialogData)

    /**
     * This pairs with logDialog, which takes the same DialogData type, so the object passed when a
     * dialog is shown can be passed again when it is dismissed.
     */
    fun dismissDialog(data: DialogData)

    /**
     * Enhanced event logger specific to errors.
     *
     * @param action Short action string.
     * @param label Short label string.
     * @param value Optional value, if type is different it should be put in the label.
     * @param errorCode Short error code. Can be empty.
     * @param errorMessage Error message. Can be empty.
     */
    fun logError(
        action: String,
        label: String?,
        value: Int?,
        errorCode: String?,
        errorMessage: String?
    )

    /**
     * Only the three PermissionStatus values can be passed, whereas logPhotoCountGroup below takes
     * an unconstrained String.
     */
    fun logNotificationStatus(status: PermissionStatus)

    /**
     * This receives a ready-made group string rather than a count, so any bucketing of photo
     * counts happens before the call.
     */
    fun logPhotoCountGroup(group: String)

    /**
     * Two order representations are passed side by side, the app's PrinticularOrder and the SDK's
     * IOrder, together with country settings and the selected category. Every argument is
     * nullable, so an implementation must decide what to record when any of them is missing.
     */
    fun logPurchase(
        printicularOrder: PrinticularOrder?,
        order: IOrder?,
        countrySettings: CountrySettings?,
        selectedCategory: CategoryListItem?
    )

    /**
     * The country code is nullable, and the String type enforces no format or length on it.
     */
    fun logSelectCountry(countryCode: String?)

    /**
     * The name must be non-null but the value may be null. The interface does not define whether a
     * null value clears the property or is ignored.
     */
    fun setUserProperty(name: String, value: String?)
}
