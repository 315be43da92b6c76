package my.com.pelviza.asialive;

import apistub.ApiStub;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric's runner with the API stand-in started before the app's Application is made, so
 * that UrlConst.BASE_URL points at it.
 */
public class AppTestRunner extends RobolectricTestRunner {
    static {
        ApiStub.start(0);
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }
}
