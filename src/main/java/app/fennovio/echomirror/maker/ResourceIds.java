/*
 * Holds two constant int arrays of raw resource identifiers.
 */
package app.fennovio.echomirror.maker;

public final class ResourceIds {


    public static final int[] singleResourceId = {2130903328};

    public static final int[] resourceIds = {2130903041, 2130903042};
}
