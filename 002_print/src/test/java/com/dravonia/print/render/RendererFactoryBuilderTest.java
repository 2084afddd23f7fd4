/*
 * Tests that RendererFactoryBuilder finds factories by printer type, whether a factory was
 * registered as an instance or by class name, and that looking up an unusable type throws. Every
 * call is static, so a registration made in one test can remain visible to the other; each test
 * therefore uses its own printer type.
 */
package com.dravonia.print.render;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dravonia.print.utils.Constants;

import org.junit.Test;

public class RendererFactoryBuilderTest {

    /**
     * Kept public, static and with a default constructor so that the builder can create it from
     * its class name; createRenderer answers null because these tests check only the lookup.
     */
    public static class ZplFactory implements IRendererFactory {
        public String[] getSupportedFormats() {
            return new String[] { Constants.LABEL_ILFT };
        }

        public String getPrinterType() {
            return Constants.PRINTER_ZEBRAZPL2;
        }

        public IRenderer createRenderer(String format) {
            return null;
        }
    }

    @Test
    public void registersFactoriesAndFindsThemByPrinterType() {
        ZplFactory zpl = new ZplFactory();
        // The first registration for a type is expected to answer null.
        assertNull(RendererFactoryBuilder.registerFactory(zpl, Constants.PRINTER_ZEBRAZPL2));
        assertSame(zpl, RendererFactoryBuilder.getRendererFactory(Constants.PRINTER_ZEBRAZPL2));

        // getName gives the binary name of the nested class, the form a class loader accepts.
        RendererFactoryBuilder.registerFactory(ZplFactory.class.getName(), Constants.PRINTER_DATAMAX);
        assertTrue(RendererFactoryBuilder.getRendererFactory(Constants.PRINTER_DATAMAX) instanceof ZplFactory);
    }

    @Test
    public void failsForAnUnknownTypeAndSkipsUnknownClasses() {
        // A class name that cannot be loaded must not throw at registration; only the later lookup
        // fails.
        RendererFactoryBuilder.registerFactory("com.example.NoSuchFactory", Constants.PRINTER_INTERMEC);
        try {
            RendererFactoryBuilder.getRendererFactory(Constants.PRINTER_INTERMEC);
            fail();
        } catch (RuntimeException e) {
            // assertSame requires the very Constants string, not just equal text.
            assertSame(Constants.ERR_NORENDERERFACTORY, e.getMessage());
        }
    }
}
