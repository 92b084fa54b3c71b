package app.catalog;

/**
 * A country the service's catalog has titles from, as stored in the "countries" table: ISO code
 * ("_i" stands for the international entry) and display name.
 */
public class Country {
    public long serviceId;
    public String isoCode;
    public String name;

    public Country() {
    }

    public Country(long serviceId, String isoCode, String name) {
        this.serviceId = serviceId;
        this.isoCode = isoCode;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
