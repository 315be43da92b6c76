package my.com.pelviza.asialive.event;

import java.util.List;

import my.com.pelviza.asialive.model.Country;

/**
 * Holds every page GetCountryList fetched, joined in request order.
 */
public class CountryEvent$OnGetCountryList {

        public final List<Country> countries;

        public CountryEvent$OnGetCountryList(List<Country> countries) {
            this.countries = countries;
        }
    }
