package com.dravonia.print.render;

import com.dravonia.print.utils.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers all available renderer factories
 * 
 */
public class RendererFactoryBuilder {

    private static Map<String, IRendererFactory> factoryMap;

    /**
     * 
     * Register a renderer factory
     * 
     * @param renderFactory
     *            {@link IRendererFactory} instance
     * @param printerType
     *            Printer Type
     * @return {@link IRendererFactory} previously installed.
     */
    public static IRendererFactory registerFactory(
            IRendererFactory renderFactory, String printerType) {

        // Ensure object is not null.
        if (renderFactory == null) {
            throw new IllegalArgumentException(Constants.ERR_NORENDERERFACTORY);
        }

        // Initialise map.
        if (factoryMap == null) {
            factoryMap = new HashMap<String, IRendererFactory>();
        }

        return factoryMap.put(printerType, renderFactory);
    }

    /**
     * 
     * Register a renderer factory
     * 
     * @param className
     *            Class Name of {@link IRendererFactory} instance
     * @param printerType
     *            Printer Type
     */
    public static void registerFactory(String className, String printerType) {

        try {

            Class c = Class.forName(className);
            Object o = c.newInstance();

            if (o instanceof IRendererFactory) {
                registerFactory((IRendererFactory) o, printerType);
            }

        } catch (ClassNotFoundException e) {
            // Continue processing other definitions if class does not exist.
        } catch (InstantiationException e) {
            // Continue processing other definitions if cannot be instantiated.
        } catch (IllegalAccessException e) {
            // Continue processing other definitions if cannot be instantiated.
        }

    }

    /**
     * 
     * Return registered IRendererFactory instance
     * 
     * @param printerType
     *            Printer Type ({@link String})
     * @return {@link IRendererFactory} instance
     *         <p>
     *         One of the pre-defined formats from {@link Constants}
     *         </p>
     */
    public static IRendererFactory getRendererFactory(String printerType) {

        // Check if exists.
        if (factoryMap != null && factoryMap.containsKey(printerType)) {
            return factoryMap.get(printerType);
        }

        throw new RuntimeException(Constants.ERR_NORENDERERFACTORY);
    }

}
