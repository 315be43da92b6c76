package my.com.pelviza.asialive;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner with the API stand-in started before the app's Application is made (so
 * that UrlConst.BASE_URL points at it), and its classes kept outside the sandbox so that the tests
 * and the server share one copy of its state.
 */
public class AppTestRunner extends RobolectricTestRunner {
    static {
        apistub.ApiStub.start(0);
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("apistub")
                .build();
    }
}
