/*
 * Events for the country list: GetCountryList posts OnGetCountryList with all fetched pages merged
 * into one list, or OnGetCountryListFailed when its job throws.
 */
package my.com.pelviza.asialive.event;

import java.util.List;
import my.com.pelviza.asialive.model.Country;
/**
 * To handle event related to Country
 * @see de.greenrobot.event.EventBus
 */
@SuppressWarnings("unused")
public class CountryEvent {

    public static class OnGetCountryList {

            public final List<Country> countries;

            public OnGetCountryList(List<Country> countries) {
                this.countries = countries;
            }
        }

    public static class OnGetCountryListFailed {

        }
}
