package my.com.pelviza.asialive.event;

/**
 * AutoLoginJob builds this only after the token and user are saved.
 */
public class LoginEvent$OnSuccess {

    }
