package my.com.pelviza.asialive.event;

/**
 * Carries no data; the event type alone signals the success.
 */
public class FreedomEvent$OnPackageSubscribed {

    }
