package my.com.pelviza.asialive.event;

/**
 * Carries no data; receivers act on the event type alone.
 */
public class FreedomEvent$UpdateAsiaLiveQuota {

    }
