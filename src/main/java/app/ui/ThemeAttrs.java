/*
 * Groups attribute id arrays for styled-attribute lookups, where each result is read back by its
 * position in the array.
 */
package app.ui;

/**
 * Attribute id arrays used when reading styled attributes.
 */
public final class ThemeAttrs {

    /**
     * Every array lists its ids in ascending order, and inserting an id shifts the positions of
     * all later entries.
     */
    public static final int[] backgroundAttrs = {16843534, 2130969402};

    public static final int[] summaryToggleAttrs = {16843247, 16843248, 16843249, 2130968896, 2130969477, 2130969478};
    public static final int[] dialogAttrs = {16843250, 16843251, 16843252, 16843253, 16843254, 16843255, 2130968889, 2130968890,
            2130968891, 2130968895, 2130969285, 2130969339};
    /**
     * Its single id is also the last entry of listAttrs.
     */
    public static final int[] customAttrs = {2130969630};
    public static final int[] listAttrs = {16842930, 16843256, 2130968940, 2130968941, 2130969630};
    /**
     * Matches listAttrs without its last id.
     */
    public static final int[] entriesAttrs = {16842930, 16843256, 2130968940, 2130968941};
    public static final int[] preferenceAttrs = {16842754, 16842765, 16842766, 16842994, 16843233, 16843238, 16843240, 16843241,
            16843242, 16843243, 16843244, 16843245, 16843246, 16843491, 16844124, 16844129, 2130968623, 2130968625,
            2130968883, 2130968886, 2130968928, 2130968930, 2130969010, 2130969035, 2130969040, 2130969068, 2130969093,
            2130969101, 2130969298, 2130969328, 2130969401, 2130969414, 2130969427, 2130969476, 2130969582, 2130969650};
    public static final int[] dividerAttrs = {16842994, 16843049, 16843050, 2130968624};
    public static final int[] orderingAttrs = {16843239, 2130969063, 2130969299};
    public static final int[] imageSizeAttrs = {16843039, 16843040, 2130969228, 2130969232};
    public static final int[] rangeAttrs = {16842994, 16843062, 2130968618, 2130969237, 2130969398, 2130969421, 2130969627};
    public static final int[] switchAttrs = {16843247, 16843248, 16843249, 16843627, 16843628, 2130968896, 2130969477, 2130969478,
            2130969485, 2130969486};
    /**
     * Holds the same ids in the same order as switchAttrs.
     */
    public static final int[] compatSwitchAttrs = {16843247, 16843248, 16843249, 16843627, 16843628, 2130968896, 2130969477, 2130969478,
            2130969485, 2130969486};

}
