package my.com.pelviza.asialive.event;

/**
 * Carries no data; built when a GetCountryList run throws.
 */
public class CountryEvent$OnGetCountryListFailed {

    }
