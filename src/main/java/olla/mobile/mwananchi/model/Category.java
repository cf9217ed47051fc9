/*
 * Fixed set of article categories, each carrying a label string, which SectionCategories groups
 * into sections. Label case varies, so HOME's "Mwanzo" matches Section's "mwanzo" only when case
 * is ignored.
 */
package olla.mobile.mwananchi.model;

public enum Category {
    HOME("Mwanzo"),
    NEWS("habari"),
    AFRICA_EAST("afrika-mashariki"),
    REGIONAL("Kitaifa"),
    INTERNATIONAL("Kimataifa"),
    LAW("Mahakamani"),
    EVENTS("matukio-ya-kusisimua"),
    POLITICS("Siasa"),
    LOCAL("habari-ya-ndani"),
    BUSINESS("Biashara"),
    GAME("Michezo"),
    ENTERTAINMENT("Burudani"),
    ARTICLES("Makala"),
    OPINION("uchambuzi"),
    PHOTO("Picha"),
    CONSTITUTION("Katiba"),
    WORK("Ajira");

    private String label = null;

    private Category(String label){
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
