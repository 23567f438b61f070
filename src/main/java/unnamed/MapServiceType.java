/*
 * Map platform names. The name() of ESRI or SUPERMAP is sent as a term in the coverage search.
 */
package unnamed;

public enum MapServiceType {

    WEBGL,

    ESRI,

    SUPERMAP
}
