// Stand-in for the EBG gateway host: finds a country by name or ISO code in the JDK's locale data.
package kd.ebg.aqap.common.utils;

import java.util.Locale;
import java.util.function.Predicate;

import kd.ebg.egf.common.framework.bank.info.CountryISOCode;

public class ISOCountryUtils {
    private static final ISOCountryUtils INSTANCE = new ISOCountryUtils();

    public static ISOCountryUtils getInstance() {
        return INSTANCE;
    }

    public CountryISOCode getCountryInfoByName(String name) {
        return find(country -> country.getDisplayCountry(Locale.CHINA).equals(name) || country.getDisplayCountry(Locale.ENGLISH).equalsIgnoreCase(name));
    }

    public CountryISOCode getCountryInfo(String isoCode) {
        return find(country -> country.getCountry().equalsIgnoreCase(isoCode) || country.getISO3Country().equalsIgnoreCase(isoCode));
    }

    private CountryISOCode find(Predicate<Locale> matches) {
        for (String code : Locale.getISOCountries()) {
            Locale country = new Locale("", code);
            if (matches.test(country)) {
                return new CountryISOCode(code, country.getISO3Country());
            }
        }
        return null;
    }
}
