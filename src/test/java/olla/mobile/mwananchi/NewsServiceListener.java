package olla.mobile.mwananchi;

import newsservice.NewsService;
import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/** Starts the stand-in news service (stubs/newsservice) for the whole test run. */
public class NewsServiceListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        // testRunStarted fires once per run, so every test class shares one service.
        NewsService.start();
    }
}
