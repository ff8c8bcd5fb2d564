/*
 * The JUnit runner for these tests. Its static initializer starts the server on a port the system
 * picks and puts its base URL in "frq.server" before any test runs. createClassLoaderConfig keeps
 * this class and the stubserver package out of Robolectric's instrumenting class loader, so the
 * static server is the same object for the runner and every test. Host registers the UDPService
 * binding before each test.
 */
package com.dalbetro.cloud.frqserver;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.lang.reflect.Method;

import stubserver.StubServer;

/**
 * The tests' runner (@RunWith(TestServer.class)): starts the stand-in server (stubs/server) once
 * per JVM on a free port and points "frq.server" at it before any app class loads. server() gives
 * the tests that server; it and this class stay outside Robolectric's sandbox, so the runner and
 * every test share the one instance. Host does the host's part of binding server/UDPService.
 */
public class TestServer extends RobolectricTestRunner {
    /**
     * Port 0 lets the system choose a free port, so parallel runs do not clash.
     */
    private static final StubServer SERVER = StubServer.start(0);

    static {
        System.setProperty("frq.server", SERVER.baseUrl());
    }

    public TestServer(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    public static StubServer server() {
        return SERVER;
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Classes that are not acquired load through the parent class loader, not the sandbox's,
        // so their static fields are not copied per sandbox.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass(TestServer.class)
                .doNotAcquirePackage("stubserver.")
                .build();
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return Host.class;
    }

    /**
     * Robolectric hands a bound service's connection a null binder unless the host registers one.
     * For every test, binding server/UDPService (MainTwoActivity does) gets that service's binder;
     * the service is only built, not created, so no matching threads run. A test of the matching
     * registers a created service instead.
     */
    public static class Host extends DefaultTestLifecycle {
        @Override
        public void beforeTest(Method method) {
            // super.beforeTest sets up the test's Application first; the binding is then
            // registered on that Application.
            super.beforeTest(method);
            TestApp.udpService();
        }
    }
}
