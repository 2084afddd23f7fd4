package com.dravonia.print.render;

import javax.print.Doc;

import org.json.JSONObject;

/**
 * 
 * Interface for rendering a JSON document into a specific printer
 * format.
 * 
 */
public interface IRenderer {

    /**
     * 
     * Renders the JSON Document into the requested format.
     * 
     * @param printJob
     *            {@link JSONObject}
     * @param metadata
     *            {@link JSONObject}
     * @return {@link Doc}
     */
    Doc render(JSONObject printJob, JSONObject metadata);

    /**
     * 
     * Returns the Renderer Format
     * 
     * @return Renderer Format ({@link String})
     */
    String getFormat();

}
