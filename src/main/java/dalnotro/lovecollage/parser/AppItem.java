package dalnotro.lovecollage.parser;

/**
 * An app of the promo list: its name, its package on the store and the URL of its icon.
 */
public class AppItem {
    private final String name;
    private final String packageName;
    private final String iconUrl;

    public AppItem(String name, String packageName, String iconUrl) {
        this.name = name;
        this.packageName = packageName;
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
