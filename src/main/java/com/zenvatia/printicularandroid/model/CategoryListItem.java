package com.zenvatia.printicularandroid.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.zenvatia.printicularandroid.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A product category the category screens offer. Each entry holds its own id (saved as the
 * selected category), the product category ids it covers, the names the server and deep links
 * use for it, its label and image, the navigation flow it follows and the product list flow of
 * its product list.
 * Single-category entries use that category's id as their own id; the grouping entries
 * (wall art, personalized gifts) and the promo entries have ids of their own. Declaration order
 * decides which entry wins where ids or names are shared, so grouping entries come last.
 */
public enum CategoryListItem {
    /**
     * Lookups scan values() in this order. Single-category entries must stay before the promo and
     * grouping entries that reuse their ids.
     */
    PHOTO_PRINTS(1, R.string.product_category_photo_prints, R.drawable.img_placeholder, ids(1),
            names("Photo Prints", "Photo Print"), CategoryFlow.DEFAULT, ProductListFlow.DEFAULT),
    CANVAS(2, R.string.product_category_canvas, R.drawable.img_canvas, ids(2),
            names("Canvas", "Canvases"), CategoryFlow.DEFAULT, ProductListFlow.DEFAULT),
    POSTERS(5, R.string.product_category_poster, R.drawable.img_posters, ids(5),
            names("Posters", "Poster"), CategoryFlow.DEFAULT, ProductListFlow.DEFAULT),
    PRINT_PANELS(11, R.string.product_category_print_panel, R.drawable.img_print_panel, ids(11),
            names("Print Panels", "Print Panel"), CategoryFlow.DEFAULT, ProductListFlow.DEFAULT),
    CARDS(3, R.string.product_category_card, R.drawable.img_cards, ids(3),
            names("Cards", "Card"), CategoryFlow.PRODUCT_FIRST, ProductListFlow.DEFAULT),
    MAGNETS(10, R.string.product_category_magnets, R.drawable.img_magnets, ids(10),
            names("Magnets", "Magnet"), CategoryFlow.DEFAULT, ProductListFlow.DEFAULT),
    PHOTO_BOOKS(69, R.string.product_category_photo_books, R.drawable.img_placeholder, ids(69),
            names("Photo Books", "Photo Book"), CategoryFlow.PHOTO_BOOKS, ProductListFlow.PHOTO_BOOKS),
    PHOTO_MUGS(22, R.string.product_category_mugs, R.drawable.img_placeholder, ids(22),
            names("Photo Mugs", "Photo Mug"), CategoryFlow.PRODUCT_FIRST, ProductListFlow.DEFAULT),
    WALL_DECOR(31, R.string.product_category_wall_decor, R.drawable.img_placeholder, ids(31),
            names("Wall Decor", "Wall Decors"), CategoryFlow.DEFAULT, ProductListFlow.DEFAULT),
    COASTERS(27, R.string.product_category_coaster, R.drawable.img_placeholder, ids(27),
            names("Coasters", "Coaster"), CategoryFlow.DEFAULT, ProductListFlow.DEFAULT),
    FLOATING_FRAMES(26, R.string.product_category_floating_frame, R.drawable.img_placeholder, ids(26),
            names("Floating Frames", "Floating Frame"), CategoryFlow.DEFAULT, ProductListFlow.DEFAULT),
    ORNAMENT(19, R.string.product_category_bamboo_ornaments, R.drawable.img_bamboo_ornament, ids(19),
            names("Ornaments", "Ornament"), CategoryFlow.DEFAULT, ProductListFlow.DEFAULT),
    KEEPSAKES(28, R.string.product_category_keepsakes, R.drawable.img_placeholder, ids(28),
            names("Keepsakes", "Keepsake"), CategoryFlow.DEFAULT, ProductListFlow.DEFAULT),
    CALENDAR(20, R.string.product_category_calendar, R.drawable.img_placeholder, ids(20),
            names("Calendars", "Calendar"), CategoryFlow.PHOTO_BOOKS, ProductListFlow.CALENDAR),
    /**
     * Shares its label with CALENDAR but is a separate category id with the default flows.
     */
    SINGLE_PAGE_CALENDAR(21, R.string.product_category_calendar, R.drawable.img_placeholder, ids(21),
            names("Single Page Calendars", "Single Page Calendar"), CategoryFlow.DEFAULT, ProductListFlow.DEFAULT),
    PUZZLE(25, R.string.product_category_puzzle, R.drawable.img_puzzles, ids(25),
            names("Puzzles", "Puzzle"), CategoryFlow.DEFAULT, ProductListFlow.DEFAULT),
    GLASS_STEIN(47, R.string.product_category_glass_stein, R.drawable.img_placeholder, ids(47),
            names("Glass Steins", "Glass Stein"), CategoryFlow.PRODUCT_FIRST, ProductListFlow.DEFAULT),
    RETRO_PRINTS(7, R.string.product_category_retro_prints, R.drawable.img_placeholder, ids(7),
            names("Instax-Style", "Instax-style"), CategoryFlow.DEFAULT, ProductListFlow.DEFAULT),
    /**
     * Shows the photo prints label while covering its own category id 8.
     */
    WALLET_PRINTS(8, R.string.product_category_photo_prints, R.drawable.img_placeholder, ids(8),
            names("Wallet Prints", "Wallet Print"), CategoryFlow.DEFAULT, ProductListFlow.DEFAULT),
    BARBIE(56, R.string.barbie_tm, R.drawable.img_placeholder, ids(56),
            names("Barbie"), CategoryFlow.PRODUCT_FIRST, ProductListFlow.LICENSING_PRODUCTS),
    HOT_WHEELS(57, R.string.hot_wheels_tm, R.drawable.img_placeholder, ids(57),
            names("Hot Wheels"), CategoryFlow.PRODUCT_FIRST, ProductListFlow.LICENSING_PRODUCTS),
    NBA(59, R.string.nba_wheels_tm, R.drawable.img_placeholder, ids(59),
            names("NBA"), CategoryFlow.PRODUCT_FIRST, ProductListFlow.LICENSING_PRODUCTS),
    TOWEL(60, R.string.product_category_towel, R.drawable.img_placeholder, ids(60),
            names("Towels", "Towel"), CategoryFlow.PRODUCT_FIRST, ProductListFlow.DEFAULT),
    WATER_BOTTLE(61, R.string.product_category_water_bottle, R.drawable.img_placeholder, ids(61),
            names("Water Bottles", "Water Bottle"), CategoryFlow.PRODUCT_FIRST, ProductListFlow.DEFAULT),
    /**
     * The promo entries cover category 1 but come after PHOTO_PRINTS, so an id lookup of "1" gives
     * PHOTO_PRINTS. They are reached only by name.
     */
    TMOBILE(900, R.string.product_category_photo_prints, R.drawable.img_placeholder, ids(1),
            names("T-Mobile"), CategoryFlow.PRODUCT_PROMO, ProductListFlow.TMOBILE),
    ZOMBIE(901, R.string.product_category_photo_prints, R.drawable.img_placeholder, ids(1),
            names("Zombie"), CategoryFlow.PRODUCT_PROMO, ProductListFlow.ZOMBIE),
    AI_TRANSFORM(902, R.string.product_category_photo_prints, R.drawable.img_placeholder, ids(1),
            names("AI Transform"), CategoryFlow.PRODUCT_PROMO, ProductListFlow.AI_TRANSFORM),
    /**
     * Every id covered here also belongs to an earlier entry. An id lookup of "2" gives CANVAS,
     * and "100" gives null because an entry's own id is not among its covered ids.
     */
    WALL_ARTS(100, R.string.source_wall_art, R.drawable.img_placeholder, ids(2, 5, 11, 26, 31),
            names("Wall Art", "Wall Arts"), CategoryFlow.DEFAULT, ProductListFlow.WALL_ART),
    /**
     * As with wall art, each covered id resolves to its single entry first, so this entry is found
     * only by name.
     */
    PERSONALIZED_GIFTS(101, R.string.product_category_personalized_gifts, R.drawable.img_placeholder,
            ids(59, 56, 57, 22, 47, 19, 27, 28, 60, 61),
            names("Personalized Gifts", "Personalized Gift"), CategoryFlow.PRODUCT_FIRST, ProductListFlow.LICENSING_PRODUCTS);

    private final int id;
    @StringRes
    private final int nameResId;
    @DrawableRes
    private final int imageResId;
    private final List<Integer> categoryIds;
    private final List<String> categoryNames;
    private final CategoryFlow categoryFlow;
    private final String productListFlow;

    CategoryListItem(int id, @StringRes int nameResId, @DrawableRes int imageResId, List<Integer> categoryIds,
                     List<String> categoryNames, CategoryFlow categoryFlow, ProductListFlow productListFlow) {
        this.id = id;
        this.nameResId = nameResId;
        this.imageResId = imageResId;
        this.categoryIds = categoryIds;
        this.categoryNames = categoryNames;
        this.categoryFlow = categoryFlow;
        // The flow is kept as its string, so getCategoryListItem compares it directly with the
        // server's flow string.
        this.productListFlow = productListFlow.getFlow();
    }

    private static List<Integer> ids(Integer... ids) {
        // The lists are unmodifiable and shared by every caller of the getters.
        return Collections.unmodifiableList(Arrays.asList(ids));
    }

    private static List<String> names(String... names) {
        return Collections.unmodifiableList(Arrays.asList(names));
    }

    public int getId() {
        return id;
    }

    @StringRes
    public int getNameResId() {
        return nameResId;
    }

    @DrawableRes
    public int getImageResId() {
        return imageResId;
    }

    /** The product category ids this entry covers. */
    public List<Integer> getCategoryIds() {
        return categoryIds;
    }

    /** The name the server uses for this category (the first of its names). */
    public String getCategoryName() {
        // Every entry declares at least one name, so get(0) does not throw.
        return categoryNames.get(0);
    }

    /** Every name the server, template categories and deep links use for this category. */
    public List<String> getCategoryNames() {
        return categoryNames;
    }

    public CategoryFlow getCategoryFlow() {
        return categoryFlow;
    }

    /** The flow string of the category's product list, as in {@link ProductListFlow#getFlow()}. */
    public String getProductListFlow() {
        return productListFlow;
    }

    /** The ad landing page of the category: canvas and posters have one, the others none. */
    @Nullable
    public AdLandingPageInfo getAdLandingPageInfo() {
        // Any category added without a case here has no landing page.
        switch (this) {
            case CANVAS:
                return AdLandingPageInfo.CANVAS;
            case POSTERS:
                return AdLandingPageInfo.POSTERS;
            default:
                return null;
        }
    }

    /**
     * The entry for a server product list's category name and flow. An entry whose names and
     * product list flow both match wins; otherwise the first entry with that name. A null name
     * gives null.
     */
    @Nullable
    public static CategoryListItem getCategoryListItem(@Nullable String categoryName, @Nullable String flow) {
        if (categoryName == null) {
            return null;
        }
        CategoryListItem byName = null;
        for (CategoryListItem item : values()) {
            if (item.categoryNames.contains(categoryName)) {
                // A match on both name and flow returns at once. Otherwise the earliest name match
                // is kept, and a null flow never matches.
                if (flow != null && flow.equals(item.productListFlow)) {
                    return item;
                }
                if (byName == null) {
                    byName = item;
                }
            }
        }
        return byName;
    }

    /**
     * The first entry covering a product's subcategory id (a number in a string); null when the
     * id is null, not a number or not covered.
     */
    @Nullable
    public static CategoryListItem getCategoryListItem(@Nullable String subcategoryId) {
        if (subcategoryId == null) {
            return null;
        }
        int categoryId;
        try {
            // The value is trimmed first, so " 22 " parses to 22 and gives PHOTO_MUGS.
            categoryId = Integer.parseInt(subcategoryId.trim());
        } catch (NumberFormatException e) {
            return null;
        }
        for (CategoryListItem item : values()) {
            // The int is boxed, and contains compares by value, so 22 matches Integer 22.
            if (item.categoryIds.contains(categoryId)) {
                return item;
            }
        }
        return null;
    }
}
