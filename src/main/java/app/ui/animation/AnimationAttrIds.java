/*
 * Holds four constant int arrays, filled once by a static initializer when the class loads, which
 * other code reads through the public fields.
 */
package app.ui.animation;

public final class AnimationAttrIds {

    public static final int[] slideAttrIds;
    public static final int[] blinkAttrIds;
    public static final int[] zoomAttrIds;
    public static final int[] btnAttrIds;

    static {
        slideAttrIds = new int[] {2130903278, 2130903279};
        blinkAttrIds = new int[] {2130903130, 2130903131, 2130903686};
        zoomAttrIds = new int[] {2130903129, 2130903827};
        btnAttrIds = new int[] {2130903629, 2130903684};
    }
}
