/*
 * Groups categories under sections through public static sets, and forSection picks the set for a
 * given Section. NEWS covers nine categories, while each other section holds only the category of
 * the same name.
 */
package olla.mobile.mwananchi.model;

import java.util.EnumSet;

public class SectionCategories {
    public static EnumSet<Category> homeCategories = EnumSet.of(
            Category.HOME);

    /**
     * BUSINESS is in this set as well as in businessCategories, so that category is returned for
     * both the NEWS and BUSINESS sections.
     */
    public static EnumSet<Category> newsCategories = EnumSet.of(
            Category.NEWS,
            Category.AFRICA_EAST,
            Category.BUSINESS,
            Category.REGIONAL,
            Category.INTERNATIONAL,
            Category.LAW,
            Category.EVENTS,
            Category.POLITICS,
            Category.LOCAL);

    public static EnumSet<Category> businessCategories = EnumSet.of(
            Category.BUSINESS);

    public static EnumSet<Category> gameCategories = EnumSet.of(
            Category.GAME);

    public static EnumSet<Category> entertainmentCategories = EnumSet.of(
            Category.ENTERTAINMENT);

    public static EnumSet<Category> articlesCategories = EnumSet.of(
            Category.ARTICLES);

    public static EnumSet<Category> opinionCategories = EnumSet.of(
            Category.OPINION);

    public static EnumSet<Category> photoCategories = EnumSet.of(
            Category.PHOTO);

    public static EnumSet<Category> constitutionCategories = EnumSet.of(
            Category.CONSTITUTION);

    public static EnumSet<Category> workCategories = EnumSet.of(
            Category.WORK);

    /**
     * Returns the shared static field itself rather than a copy, so a change made through it is
     * seen by every later caller and by any code reading the field. A null section throws
     * NullPointerException at the switch.
     */
    public static EnumSet<Category> forSection(Section section) {
        EnumSet<Category> categories;

        switch (section) {
            case HOME:
                categories = SectionCategories.homeCategories;
                break;
            case NEWS:
                categories = newsCategories;
                break;
            case BUSINESS:
                categories = SectionCategories.businessCategories;
                break;
            case GAME:
                categories = SectionCategories.gameCategories;
                break;
            case ENTERTAINMENT:
                categories = SectionCategories.entertainmentCategories;
                break;
            case ARTICLES:
                categories = SectionCategories.articlesCategories;
                break;
            case OPINION:
                categories = SectionCategories.opinionCategories;
                break;
            case PHOTO:
                categories = SectionCategories.photoCategories;
                break;
            case CONSTITUTION:
                categories = SectionCategories.constitutionCategories;
                break;
            case WORK:
                categories = SectionCategories.workCategories;
                break;
            // No current constant reaches this, since every Section has a case; a constant added
            // later falls back to the home set until it gets a case.
            default:
                categories = SectionCategories.homeCategories;
        }

        return categories;
    }
}
