/*
 * Compiles a small Groovy service from source, binds one configuration value for its String field,
 * and runs it through the engine for the CUSTOMIZE service type. It checks both a successful
 * result and how the exception analyzer sorts failures into phases. The shared run helper parses
 * the source again on each call, so each run gets a fresh class. One analyzer is reused for three
 * failures, and each analyze call is followed by reads of the phase it set.
 */
package com.sonyericsson.cs.ma.tess.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;
import com.sonyericsson.cs.ma.tess.engine.injector.BindingConfiguration;
import com.sonyericsson.cs.ma.tess.engine.injector.InjectionException;
import com.sonyericsson.cs.ma.tess.engine.injector.TypeNameKey;

import org.junit.jupiter.api.Test;

/**
 * A TESS service in Groovy, compiled, injected and run for its service type.
 */
class EngineTest {

    /**
     * Groovy source of the service: greeting is injected for every service type, limit only for
     * ACTIVATION because of IncludeFor, and customize throws ServiceException when greeting is
     * 'fail', otherwise returning greeting concatenated with limit.
     */
    private static final String SERVICE = String.join("\n",
            "import com.sonyericsson.cs.ma.tess.api.inject.*",
            "import com.sonyericsson.cs.ma.tess.api.service.*",
            "import com.sonyericsson.cs.ma.tess.api.ServiceException",
            "@ServiceClass",
            "class Svc {",
            "  @InjectConfigValue('greeting') String greeting",
            "  @InjectConfigValue('limit') @IncludeFor([ServiceType.ACTIVATION]) Integer limit",
            "  @ServiceMethod(ServiceType.CUSTOMIZE)",
            "  ServiceResult customize() {",
            "    if (greeting == 'fail') throw new ServiceException('no')",
            "    new ServiceResult(ServiceResultType.SUCCESSFUL, greeting + limit, null)",
            "  }",
            "}");

    /**
     * Binds only the String named greeting; limit gets no binding and, under CUSTOMIZE, is not
     * injected either.
     */
    private static ServiceResult run(final String greeting) throws Exception {
        Class<?> cls = new GroovyClassCreator(SERVICE).parse();
        BindingConfiguration bindings = new BindingConfiguration();
        bindings.put(new TypeNameKey(String.class, "greeting"), greeting);
        return new Engine().execute(cls, bindings, ServiceType.CUSTOMIZE);
    }

    @Test
    void runsTheServiceMethodWithItsBindings() throws Exception {
        ServiceResult result = run("hello");
        assertEquals(ServiceResultType.SUCCESSFUL, result.getType());
        // "hello" plus a null limit gives "hellonull", showing the ACTIVATION-only field stayed
        // unset for CUSTOMIZE.
        assertEquals("hellonull", result.getMessage());
    }

    @Test
    void failuresAreAnalysedByPhase() throws Exception {
        TessExceptionAnalyzer analyzer = new TessExceptionAnalyzer();
        // The greeting 'fail' makes the service method itself throw, which the analyzer places in
        // EXECUTION with SERVICE_FAILED.
        Exception thrown = assertThrows(Exception.class, () -> run("fail"));
        analyzer.analyze(thrown);
        assertEquals(EnginePhase.EXECUTION, analyzer.getPhase());
        assertEquals(ServiceResultType.SERVICE_FAILED, analyzer.getResultType());

        Class<?> cls = new GroovyClassCreator(SERVICE).parse();
        // An empty binding configuration leaves greeting without a value, so execute throws
        // InjectionException before the method runs.
        InjectionException missing = assertThrows(InjectionException.class,
                () -> new Engine().execute(cls, new BindingConfiguration(), ServiceType.CUSTOMIZE));
        analyzer.analyze(missing);
        assertEquals(EnginePhase.INJECTION, analyzer.getPhase());
        assertEquals(ServiceResultType.SERVICE_CORRUPT, analyzer.getResultType());

        // "class {" is not valid Groovy, so parse throws before any engine call and the failure is
        // placed in COMPILATION.
        analyzer.analyze(assertThrows(Exception.class, () -> new GroovyClassCreator("class {").parse()));
        assertEquals(EnginePhase.COMPILATION, analyzer.getPhase());
    }
}
