package com.dalbetro.cloud.frqserver;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubserver.StubServer;

/**
 * The tests' runner (@RunWith(TestServer.class)): starts the stand-in server (stubs/server) once
 * per JVM on a free port and points "frq.server" at it before any app class loads. server() gives
 * the tests that server; it and this class stay outside Robolectric's sandbox, so the runner and
 * every test share the one instance.
 */
public class TestServer extends RobolectricTestRunner {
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
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass(TestServer.class)
                .doNotAcquirePackage("stubserver.")
                .build();
    }
}
