/*
 * Holds fixed lookup tables for reading styled attributes: each int array lists attribute IDs in
 * ascending numeric order, and each int constant beside it gives the position of one of those IDs
 * inside that array. An index constant is only meaningful as an index into the array whose name it
 * extends, since the same ID can sit at different positions in different arrays. The hex digits at
 * the end of an index constant's name equal the decimal value stored at that position; for
 * example, 16842964 is 0x010100D4 (0x01010000 = 16842752, plus 0xD4 = 212). There are no methods
 * and no instances, only static final fields whose values are fixed when the class is initialised.
 */
package app.resources.ids;

/**
 * Styleable attribute arrays and the positions of their attributes. Each array is named after the
 * attribute IDs it starts with; each index constant is named after its array and the attribute ID
 * found at that position.
 */
public final class ResourceIds {
    /**
     * Eight entries, with three lower IDs first and then five larger ones, so the array stays in
     * ascending order; 2130903360 at position 3 is 0x7F030000 (2130903040) plus 0x140 (320), which
     * is the 7F030140 in the matching index constant's name.
     */
    public static final int[] ATTRS_010100D4_0101048F = new int[] {16842964, 16843919, 16844096, 2130903360,
            2130903381, 2130903562, 2130903563, 2130903819};
    /**
     * The int index constants have literal initialisers, so they are compile-time constants that
     * Java copies into the code that uses them; after changing a value here, recompile every user
     * or it will keep the old position. Positions 0 to 7 cover all eight entries, and position 7
     * reads 2130903819, which is 0x7F03030B.
     */
    public static final int ATTRS_010100D4_0101048F_010100D4 = 0;
    public static final int ATTRS_010100D4_0101048F_0101048F = 1;
    public static final int ATTRS_010100D4_0101048F_01010540 = 2;
    public static final int ATTRS_010100D4_0101048F_7F030140 = 3;
    public static final int ATTRS_010100D4_0101048F_7F030155 = 4;
    public static final int ATTRS_010100D4_0101048F_7F03020A = 5;
    public static final int ATTRS_010100D4_0101048F_7F03020B = 6;
    public static final int ATTRS_010100D4_0101048F_7F03030B = 7;

    /**
     * ATTRS_7F030207_7F030208 = 1 selects 2130903560, which is 2130903040 + 0x208 (520).
     */
    public static final int[] ATTRS_7F030207 = new int[] {2130903559, 2130903560};
    public static final int ATTRS_7F030207_7F030207 = 0;
    public static final int ATTRS_7F030207_7F030208 = 1;

    /**
     * Seven entries in strictly rising order, 2130903106 up to 2130903948, all in the same high
     * range, so the positions 0 to 6 follow numeric order.
     */
    public static final int[] ATTRS_7F030042 = new int[] {2130903106, 2130903116, 2130903118, 2130903443,
            2130903624, 2130903640, 2130903948};
    public static final int ATTRS_7F030042_7F030042 = 0;
    public static final int ATTRS_7F030042_7F03004C = 1;
    public static final int ATTRS_7F030042_7F03004E = 2;
    public static final int ATTRS_7F030042_7F030193 = 3;
    public static final int ATTRS_7F030042_7F030248 = 4;
    public static final int ATTRS_7F030042_7F030258 = 5;
    public static final int ATTRS_7F030042_7F03038C = 6;

    /**
     * 2130903360 (0x7F030140) is at position 1 here, at position 3 in ATTRS_010100D4_0101048F, at
     * 9 in ATTRS_010100D4_010101B7 and at 6 in ATTRS_0101011F, so an index constant from one array
     * cannot be reused on another even for the same attribute.
     */
    public static final int[] ATTRS_7F03004A = new int[] {2130903114, 2130903360, 2130903468, 2130903471,
            2130903473, 2130903474, 2130903477, 2130903489, 2130903490, 2130903491, 2130903497, 2130903630};
    public static final int ATTRS_7F03004A_7F03004A = 0;
    public static final int ATTRS_7F03004A_7F030140 = 1;
    public static final int ATTRS_7F03004A_7F0301AC = 2;
    public static final int ATTRS_7F03004A_7F0301AF = 3;
    public static final int ATTRS_7F03004A_7F0301B1 = 4;
    public static final int ATTRS_7F03004A_7F0301B2 = 5;
    public static final int ATTRS_7F03004A_7F0301B5 = 6;
    public static final int ATTRS_7F03004A_7F0301C1 = 7;
    public static final int ATTRS_7F03004A_7F0301C2 = 8;
    public static final int ATTRS_7F03004A_7F0301C3 = 9;
    public static final int ATTRS_7F03004A_7F0301C9 = 10;
    public static final int ATTRS_7F03004A_7F03024E = 11;

    /**
     * Thirteen entries: one lower ID, then 2130903114 (0x7F03004A, the ID ATTRS_7F03004A starts
     * with) at position 1, then nine consecutive-range IDs from 2130903125 upward, and two larger
     * ones at the end.
     */
    public static final int[] ATTRS_01010440 = new int[] {16843840, 2130903114, 2130903125, 2130903126,
            2130903127, 2130903128, 2130903129, 2130903131, 2130903132, 2130903133, 2130903421, 2130903775,
            2130903778};
    public static final int ATTRS_01010440_01010440 = 0;
    public static final int ATTRS_01010440_7F03004A = 1;
    public static final int ATTRS_01010440_7F030055 = 2;
    public static final int ATTRS_01010440_7F030056 = 3;
    public static final int ATTRS_01010440_7F030057 = 4;
    public static final int ATTRS_01010440_7F030058 = 5;
    public static final int ATTRS_01010440_7F030059 = 6;
    public static final int ATTRS_01010440_7F03005B = 7;
    public static final int ATTRS_01010440_7F03005C = 8;
    public static final int ATTRS_01010440_7F03005D = 9;
    public static final int ATTRS_01010440_7F03017D = 10;
    public static final int ATTRS_01010440_7F0302DF = 11;

    /**
     * Forty-one entries: six lower IDs at positions 0 to 5, then thirty-five larger ones from
     * 2130903192 onward, so the first larger ID lands at position 6, as
     * ATTRS_01010034_01010098_7F030098 = 6 shows.
     */
    public static final int[] ATTRS_01010034_01010098 = new int[] {16842804, 16842904, 16842923, 16843039,
            16843087, 16843237, 2130903192, 2130903193, 2130903194, 2130903195, 2130903197, 2130903198,
            2130903199, 2130903201, 2130903202, 2130903203, 2130903204, 2130903205, 2130903206, 2130903207,
            2130903212, 2130903213, 2130903214, 2130903216, 2130903225, 2130903226, 2130903227, 2130903228,
            2130903229, 2130903230, 2130903231, 2130903372, 2130903432, 2130903446, 2130903450, 2130903698,
            2130903775, 2130903778, 2130903785, 2130903889, 2130903893};
    /**
     * Position 0 holds 16842804, which is 16842752 + 0x34 (52), giving the 01010034 in the name.
     */
    public static final int ATTRS_01010034_01010098_01010034 = 0;
    public static final int ATTRS_01010034_01010098_01010098 = 1;
    public static final int ATTRS_01010034_01010098_010100AB = 2;
    public static final int ATTRS_01010034_01010098_0101011F = 3;
    public static final int ATTRS_01010034_01010098_0101014F = 4;
    public static final int ATTRS_01010034_01010098_010101E5 = 5;
    public static final int ATTRS_01010034_01010098_7F030098 = 6;
    public static final int ATTRS_01010034_01010098_7F030099 = 7;
    public static final int ATTRS_01010034_01010098_7F03009A = 8;
    public static final int ATTRS_01010034_01010098_7F03009B = 9;
    public static final int ATTRS_01010034_01010098_7F03009D = 10;
    public static final int ATTRS_01010034_01010098_7F03009E = 11;
    public static final int ATTRS_01010034_01010098_7F03009F = 12;
    public static final int ATTRS_01010034_01010098_7F0300A1 = 13;
    public static final int ATTRS_01010034_01010098_7F0300A2 = 14;
    public static final int ATTRS_01010034_01010098_7F0300A3 = 15;
    public static final int ATTRS_01010034_01010098_7F0300A4 = 16;
    public static final int ATTRS_01010034_01010098_7F0300A5 = 17;
    public static final int ATTRS_01010034_01010098_7F0300A6 = 18;
    public static final int ATTRS_01010034_01010098_7F0300A7 = 19;
    public static final int ATTRS_01010034_01010098_7F0300AC = 20;
    public static final int ATTRS_01010034_01010098_7F0300AD = 21;
    public static final int ATTRS_01010034_01010098_7F0300AE = 22;
    public static final int ATTRS_01010034_01010098_7F0300B0 = 23;
    public static final int ATTRS_01010034_01010098_7F0300B9 = 24;
    public static final int ATTRS_01010034_01010098_7F0300BA = 25;
    public static final int ATTRS_01010034_01010098_7F0300BB = 26;
    public static final int ATTRS_01010034_01010098_7F0300BC = 27;
    public static final int ATTRS_01010034_01010098_7F0300BD = 28;
    public static final int ATTRS_01010034_01010098_7F0300BE = 29;
    public static final int ATTRS_01010034_01010098_7F0300BF = 30;
    public static final int ATTRS_01010034_01010098_7F03014C = 31;
    public static final int ATTRS_01010034_01010098_7F030188 = 32;
    public static final int ATTRS_01010034_01010098_7F030196 = 33;
    public static final int ATTRS_01010034_01010098_7F03019A = 34;
    public static final int ATTRS_01010034_01010098_7F030292 = 35;
    public static final int ATTRS_01010034_01010098_7F0302DF = 36;
    /**
     * Position 38 holds 2130903785, which is 2130903040 + 0x2E9 (745).
     */
    public static final int ATTRS_01010034_01010098_7F0302E9 = 38;
    public static final int ATTRS_01010034_01010098_7F030351 = 39;
    public static final int ATTRS_01010034_01010098_7F030355 = 40;

    /**
     * Seven entries, positions 0 to 6; the first four are 2130903191, 2130903208, 2130903209 and
     * 2130903210, so positions 1 to 3 hold consecutive IDs.
     */
    public static final int[] ATTRS_7F030097 = new int[] {2130903191, 2130903208, 2130903209, 2130903210,
            2130903774, 2130903794, 2130903795};
    public static final int ATTRS_7F030097_7F030097 = 0;
    public static final int ATTRS_7F030097_7F0300A8 = 1;
    public static final int ATTRS_7F030097_7F0300A9 = 2;
    public static final int ATTRS_7F030097_7F0300AA = 3;
    public static final int ATTRS_7F030097_7F0302DE = 4;
    public static final int ATTRS_7F030097_7F0302F2 = 5;
    public static final int ATTRS_7F030097_7F0302F3 = 6;

    /**
     * This two-entry array begins with the single ID held by ATTRS_7F030053, so 2130903123 is at
     * position 0 in both.
     */
    public static final int[] ATTRS_7F030053_7F030054 = new int[] {2130903123, 2130903124};
    public static final int ATTRS_7F030053_7F030054_7F030053 = 0;
    public static final int ATTRS_7F030053_7F030054_7F030054 = 1;

    /**
     * A separate one-element array holding only 2130903123; its only valid index is 0.
     */
    public static final int[] ATTRS_7F030053 = new int[] {2130903123};
    public static final int ATTRS_7F030053_7F030053 = 0;

    /**
     * Position 1 is 2130903567, which is 2130903040 + 0x20F (527).
     */
    public static final int[] ATTRS_7F0301BD = new int[] {2130903485, 2130903567};
    public static final int ATTRS_7F0301BD_7F0301BD = 0;
    public static final int ATTRS_7F0301BD_7F03020F = 1;

    /**
     * Two lower IDs at positions 0 and 1, then 2130903418 (0x7F03017A) at position 2.
     */
    public static final int[] ATTRS_01010109 = new int[] {16843017, 16843264, 2130903418};
    public static final int ATTRS_01010109_01010109 = 0;
    public static final int ATTRS_01010109_01010200 = 1;
    public static final int ATTRS_01010109_7F03017A = 2;

    /**
     * One entry, 16843296, which is 16842752 + 0x220 (544).
     */
    public static final int[] ATTRS_01010220 = new int[] {16843296};
    public static final int ATTRS_01010220_01010220 = 0;

    /**
     * Twenty-one entries, positions 0 to 20: six lower IDs first, then fifteen larger ones;
     * position 20 holds 2130903822, which is 2130903040 + 0x30E (782).
     */
    public static final int[] ATTRS_010100D4_010101B7 = new int[] {16842964, 16843191, 16843192, 16843193,
            16843194, 16843237, 2130903114, 2130903115, 2130903284, 2130903360, 2130903445, 2130903447,
            2130903448, 2130903449, 2130903451, 2130903452, 2130903698, 2130903775, 2130903778, 2130903821,
            2130903822};
    public static final int ATTRS_010100D4_010101B7_010100D4 = 0;
    /**
     * The four IDs 16843191 to 16843194 sit at positions 1 to 4 here, one higher than in
     * ATTRS_010101B7, because 16842964 comes first in this array.
     */
    public static final int ATTRS_010100D4_010101B7_010101B7 = 1;
    public static final int ATTRS_010100D4_010101B7_010101B8 = 2;
    public static final int ATTRS_010100D4_010101B7_010101B9 = 3;
    public static final int ATTRS_010100D4_010101B7_010101BA = 4;
    public static final int ATTRS_010100D4_010101B7_010101E5 = 5;
    public static final int ATTRS_010100D4_010101B7_7F03004A = 6;
    public static final int ATTRS_010100D4_010101B7_7F03004B = 7;
    public static final int ATTRS_010100D4_010101B7_7F0300F4 = 8;
    public static final int ATTRS_010100D4_010101B7_7F030140 = 9;
    public static final int ATTRS_010100D4_010101B7_7F030195 = 10;
    public static final int ATTRS_010100D4_010101B7_7F030197 = 11;
    public static final int ATTRS_010100D4_010101B7_7F030198 = 12;
    public static final int ATTRS_010100D4_010101B7_7F030199 = 13;
    public static final int ATTRS_010100D4_010101B7_7F03019B = 14;
    public static final int ATTRS_010100D4_010101B7_7F03019C = 15;
    public static final int ATTRS_010100D4_010101B7_7F030292 = 16;
    public static final int ATTRS_010100D4_010101B7_7F03030D = 19;
    public static final int ATTRS_010100D4_010101B7_7F03030E = 20;

    /**
     * Nine entries: one lower ID, then 2130903330 to 2130903333 consecutively at positions 1 to 4,
     * then 2130903689 and three consecutive IDs from 2130903962.
     */
    public static final int[] ATTRS_0101020D = new int[] {16843277, 2130903330, 2130903331, 2130903332,
            2130903333, 2130903689, 2130903962, 2130903963, 2130903964};
    public static final int ATTRS_0101020D_0101020D = 0;
    public static final int ATTRS_0101020D_7F030122 = 1;
    public static final int ATTRS_0101020D_7F030123 = 2;
    public static final int ATTRS_0101020D_7F030124 = 3;
    public static final int ATTRS_0101020D_7F030125 = 4;
    public static final int ATTRS_0101020D_7F030289 = 5;
    public static final int ATTRS_0101020D_7F03039A = 6;
    public static final int ATTRS_0101020D_7F03039B = 7;

    /**
     * Ten entries starting with the same four lower IDs, 16843191 to 16843194, at positions 0 to
     * 3.
     */
    public static final int[] ATTRS_010101B7 = new int[] {16843191, 16843192, 16843193, 16843194, 2130903469,
            2130903478, 2130903479, 2130903486, 2130903487, 2130903491};
    public static final int ATTRS_010101B7_010101B7 = 0;
    public static final int ATTRS_010101B7_010101B8 = 1;
    public static final int ATTRS_010101B7_010101B9 = 2;
    public static final int ATTRS_010101B7_010101BA = 3;
    public static final int ATTRS_010101B7_7F0301AD = 4;
    public static final int ATTRS_010101B7_7F0301B6 = 5;
    public static final int ATTRS_010101B7_7F0301B7 = 6;
    public static final int ATTRS_010101B7_7F0301BE = 7;
    public static final int ATTRS_010101B7_7F0301BF = 8;
    public static final int ATTRS_010101B7_7F0301C3 = 9;

    /**
     * Two entries, 2130903167 (0x7F03007F) at position 0 and 2130903943 (0x7F030387) at position
     * 1.
     */
    public static final int[] ATTRS_7F03007F_7F030387 = new int[] {2130903167, 2130903943};
    public static final int ATTRS_7F03007F_7F030387_7F03007F = 0;
    public static final int ATTRS_7F03007F_7F030387_7F030387 = 1;

    // Same attributes as ATTRS_7F03007F_7F030387, declared as a separate array
    public static final int[] ATTRS_7F03007F_7F030387_COPY = new int[] {2130903167, 2130903943};
    /**
     * The two arrays are distinct objects, so comparing them with == gives false and a write to
     * one is not seen through the other; their positions agree, so either pair of index constants
     * selects the same ID from its own array.
     */
    public static final int ATTRS_7F03007F_7F030387_COPY_7F03007F = 0;
    public static final int ATTRS_7F03007F_7F030387_COPY_7F030387 = 1;

    /**
     * Two entries, 2130903775 and 2130903778; the same pair also sits near the end of several
     * larger arrays, such as ATTRS_01010440 and ATTRS_0101000E, at other positions.
     */
    public static final int[] ATTRS_7F0302DF = new int[] {2130903775, 2130903778};
    public static final int ATTRS_7F0302DF_7F0302DF = 0;
    public static final int ATTRS_7F0302DF_7F0302E2 = 1;

    /**
     * Two entries, one lower ID and then 2130903566, which is 2130903040 + 0x20E (526).
     */
    public static final int[] ATTRS_0101057F = new int[] {16844159, 2130903566};
    public static final int ATTRS_0101057F_0101057F = 0;
    public static final int ATTRS_0101057F_7F03020E = 1;

    /**
     * Same IDs as ATTRS_0101057F with 16842804 placed in front, so each shared ID moves up one
     * position: 0x7F03020E is at 1 there and at 2 here.
     */
    public static final int[] ATTRS_01010034_0101057F = new int[] {16842804, 16844159, 2130903566};
    public static final int ATTRS_01010034_0101057F_01010034 = 0;
    public static final int ATTRS_01010034_0101057F_0101057F = 1;
    public static final int ATTRS_01010034_0101057F_7F03020E = 2;

    /**
     * One entry, 2130903130 (0x7F03005A); its only valid index is 0.
     */
    public static final int[] ATTRS_7F03005A = new int[] {2130903130};
    public static final int ATTRS_7F03005A_7F03005A = 0;

    /**
     * Ten entries running 2130903279 to 2130903289 in steps of one, except that 2130903284
     * (0x7F0300F4) is not included; from position 5 on, the position is therefore the ID minus
     * 2130903279 minus 1, e.g. 2130903285 goes to 5.
     */
    public static final int[] ATTRS_7F0300EF = new int[] {2130903279, 2130903280, 2130903281, 2130903282,
            2130903283, 2130903285, 2130903286, 2130903287, 2130903288, 2130903289};
    public static final int ATTRS_7F0300EF_7F0300EF = 0;
    public static final int ATTRS_7F0300EF_7F0300F0 = 1;
    public static final int ATTRS_7F0300EF_7F0300F1 = 2;
    public static final int ATTRS_7F0300EF_7F0300F2 = 3;
    public static final int ATTRS_7F0300EF_7F0300F3 = 4;
    public static final int ATTRS_7F0300EF_7F0300F5 = 5;
    public static final int ATTRS_7F0300EF_7F0300F6 = 6;
    public static final int ATTRS_7F0300EF_7F0300F7 = 7;
    public static final int ATTRS_7F0300EF_7F0300F8 = 8;
    public static final int ATTRS_7F0300EF_7F0300F9 = 9;

    /**
     * Eight entries: one lower ID, then seven larger ones, among them 2130903114 and 2130903115
     * (0x7F03004A, 0x7F03004B) at positions 4 and 5.
     */
    public static final int[] ATTRS_0101011F = new int[] {16843039, 2130903077, 2130903094, 2130903111,
            2130903114, 2130903115, 2130903360, 2130903622};
    public static final int ATTRS_0101011F_0101011F = 0;
    public static final int ATTRS_0101011F_7F030025 = 1;
    public static final int ATTRS_0101011F_7F030036 = 2;
    public static final int ATTRS_0101011F_7F030047 = 3;
    public static final int ATTRS_0101011F_7F03004A = 4;
    public static final int ATTRS_0101011F_7F03004B = 5;
    public static final int ATTRS_0101011F_7F030140 = 6;
    public static final int ATTRS_0101011F_7F030246 = 7;

    /**
     * Three lower IDs only, 16842754, 16842994 and 16843087, at positions 0 to 2.
     */
    public static final int[] ATTRS_01010002 = new int[] {16842754, 16842994, 16843087};
    public static final int ATTRS_01010002_01010002 = 0;
    public static final int ATTRS_01010002_010100F2 = 1;
    public static final int ATTRS_01010002_0101014F = 2;

    /**
     * Twenty-five entries counting up by one from 2130903838, except that 2130903860 (0x7F030334)
     * is not included; up to position 21 the position is the ID minus 2130903838, and after the
     * skip it is one less, e.g. 2130903861 minus 2130903838 is 23, minus 1 gives 22.
     */
    public static final int[] ATTRS_7F03031E = new int[] {2130903838, 2130903839, 2130903840, 2130903841,
            2130903842, 2130903843, 2130903844, 2130903845, 2130903846, 2130903847, 2130903848, 2130903849,
            2130903850, 2130903851, 2130903852, 2130903853, 2130903854, 2130903855, 2130903856, 2130903857,
            2130903858, 2130903859, 2130903861, 2130903862, 2130903863};
    public static final int ATTRS_7F03031E_7F03031E = 0;
    public static final int ATTRS_7F03031E_7F03031F = 1;
    public static final int ATTRS_7F03031E_7F030320 = 2;
    public static final int ATTRS_7F03031E_7F030321 = 3;
    public static final int ATTRS_7F03031E_7F030322 = 4;
    public static final int ATTRS_7F03031E_7F030323 = 5;
    public static final int ATTRS_7F03031E_7F030324 = 6;
    public static final int ATTRS_7F03031E_7F030325 = 7;
    public static final int ATTRS_7F03031E_7F030326 = 8;
    public static final int ATTRS_7F03031E_7F030327 = 9;
    public static final int ATTRS_7F03031E_7F030328 = 10;
    public static final int ATTRS_7F03031E_7F030329 = 11;
    public static final int ATTRS_7F03031E_7F03032A = 12;
    public static final int ATTRS_7F03031E_7F03032B = 13;
    public static final int ATTRS_7F03031E_7F03032C = 14;
    public static final int ATTRS_7F03031E_7F03032D = 15;
    public static final int ATTRS_7F03031E_7F03032E = 16;
    public static final int ATTRS_7F03031E_7F03032F = 17;
    public static final int ATTRS_7F03031E_7F030330 = 18;
    public static final int ATTRS_7F03031E_7F030331 = 19;
    public static final int ATTRS_7F03031E_7F030332 = 20;
    public static final int ATTRS_7F03031E_7F030333 = 21;
    public static final int ATTRS_7F03031E_7F030335 = 22;
    public static final int ATTRS_7F03031E_7F030336 = 23;
    public static final int ATTRS_7F03031E_7F030337 = 24;

    /**
     * Sixteen entries: twelve lower IDs from 16842901 to 16844165, then four larger ones starting
     * at position 12.
     */
    public static final int[] ATTRS_01010095 = new int[] {16842901, 16842902, 16842903, 16842904, 16842906,
            16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903407, 2130903416,
            2130903864, 2130903892};
    public static final int ATTRS_01010095_01010095 = 0;
    public static final int ATTRS_01010095_01010096 = 1;
    public static final int ATTRS_01010095_01010097 = 2;
    public static final int ATTRS_01010095_01010098 = 3;
    public static final int ATTRS_01010095_0101009A = 4;
    public static final int ATTRS_01010095_0101009B = 5;
    public static final int ATTRS_01010095_01010161 = 6;
    public static final int ATTRS_01010095_01010162 = 7;
    public static final int ATTRS_01010095_01010163 = 8;
    public static final int ATTRS_01010095_01010164 = 9;
    public static final int ATTRS_01010095_010103AC = 10;
    /**
     * Position 12 is 2130903407, which is 2130903040 + 0x16F (367), the first of the larger IDs in
     * this array.
     */
    public static final int ATTRS_01010095_7F03016F = 12;
    /**
     * Position 14 is 2130903864, which is 2130903040 + 0x338 (824).
     */
    public static final int ATTRS_01010095_7F030338 = 14;

    /**
     * One entry, 2130903890 (0x7F030352); its only valid index is 0.
     */
    public static final int[] ATTRS_7F030352 = new int[] {2130903890};
    public static final int ATTRS_7F030352_7F030352 = 0;

    /**
     * Sixty-two entries, positions 0 to 61: three lower IDs, then fifty-nine larger ones in rising
     * runs of consecutive values.
     */
    public static final int[] ATTRS_0101000E = new int[] {16842766, 16842906, 16843088, 2130903143, 2130903144,
            2130903145, 2130903146, 2130903147, 2130903148, 2130903149, 2130903150, 2130903151, 2130903152,
            2130903153, 2130903290, 2130903291, 2130903292, 2130903293, 2130903294, 2130903295, 2130903364,
            2130903365, 2130903366, 2130903367, 2130903368, 2130903369, 2130903373, 2130903374, 2130903375,
            2130903376, 2130903377, 2130903378, 2130903379, 2130903428, 2130903429, 2130903430, 2130903431,
            2130903437, 2130903438, 2130903439, 2130903440, 2130903653, 2130903654, 2130903655, 2130903656,
            2130903657, 2130903663, 2130903664, 2130903665, 2130903673, 2130903674, 2130903675, 2130903775,
            2130903778, 2130903807, 2130903808, 2130903809, 2130903810, 2130903811, 2130903829, 2130903830,
            2130903831};
    public static final int ATTRS_0101000E_0101000E = 0;
    public static final int ATTRS_0101000E_0101009A = 1;
    public static final int ATTRS_0101000E_01010150 = 2;
    /**
     * Position 3 is the first of the larger IDs, 2130903143, which is 2130903040 + 0x67 (103).
     */
    public static final int ATTRS_0101000E_7F030067 = 3;
    public static final int ATTRS_0101000E_7F030068 = 4;
    public static final int ATTRS_0101000E_7F030069 = 5;
    public static final int ATTRS_0101000E_7F03006A = 6;
    public static final int ATTRS_0101000E_7F03006B = 7;
    public static final int ATTRS_0101000E_7F03006C = 8;
    public static final int ATTRS_0101000E_7F03006D = 9;
    public static final int ATTRS_0101000E_7F03006E = 10;
    public static final int ATTRS_0101000E_7F03006F = 11;
    public static final int ATTRS_0101000E_7F030070 = 12;
    public static final int ATTRS_0101000E_7F030071 = 13;
    public static final int ATTRS_0101000E_7F0300FA = 14;
    public static final int ATTRS_0101000E_7F0300FB = 15;
    public static final int ATTRS_0101000E_7F0300FC = 16;
    public static final int ATTRS_0101000E_7F0300FD = 17;
    public static final int ATTRS_0101000E_7F0300FE = 18;
    public static final int ATTRS_0101000E_7F0300FF = 19;
    public static final int ATTRS_0101000E_7F030144 = 20;
    public static final int ATTRS_0101000E_7F030145 = 21;
    public static final int ATTRS_0101000E_7F030146 = 22;
    public static final int ATTRS_0101000E_7F030147 = 23;
    public static final int ATTRS_0101000E_7F030148 = 24;
    public static final int ATTRS_0101000E_7F030149 = 25;
    public static final int ATTRS_0101000E_7F03014D = 26;
    public static final int ATTRS_0101000E_7F03014E = 27;
    public static final int ATTRS_0101000E_7F03014F = 28;
    public static final int ATTRS_0101000E_7F030150 = 29;
    public static final int ATTRS_0101000E_7F030151 = 30;
    public static final int ATTRS_0101000E_7F030152 = 31;
    public static final int ATTRS_0101000E_7F030153 = 32;
    public static final int ATTRS_0101000E_7F030184 = 33;
    public static final int ATTRS_0101000E_7F030185 = 34;
    public static final int ATTRS_0101000E_7F030186 = 35;
    public static final int ATTRS_0101000E_7F030187 = 36;
    public static final int ATTRS_0101000E_7F03018D = 37;
    public static final int ATTRS_0101000E_7F03018E = 38;
    public static final int ATTRS_0101000E_7F03018F = 39;
    public static final int ATTRS_0101000E_7F030190 = 40;
    public static final int ATTRS_0101000E_7F030265 = 41;
    public static final int ATTRS_0101000E_7F030266 = 42;
    public static final int ATTRS_0101000E_7F030267 = 43;
    public static final int ATTRS_0101000E_7F030268 = 44;
    public static final int ATTRS_0101000E_7F030269 = 45;
    public static final int ATTRS_0101000E_7F03026F = 46;
    public static final int ATTRS_0101000E_7F030270 = 47;
    public static final int ATTRS_0101000E_7F030271 = 48;
    public static final int ATTRS_0101000E_7F030279 = 49;
    public static final int ATTRS_0101000E_7F03027A = 50;
    public static final int ATTRS_0101000E_7F03027B = 51;
    /**
     * Position 54 holds 2130903807, which is 2130903040 + 0x2FF (767).
     */
    public static final int ATTRS_0101000E_7F0302FF = 54;
    public static final int ATTRS_0101000E_7F030300 = 55;
    public static final int ATTRS_0101000E_7F030301 = 56;
    public static final int ATTRS_0101000E_7F030302 = 57;
    public static final int ATTRS_0101000E_7F030303 = 58;
    public static final int ATTRS_0101000E_7F030315 = 59;
    public static final int ATTRS_0101000E_7F030316 = 60;
    /**
     * Position 61 is the last entry, 2130903831, which is 2130903040 + 0x317 (791).
     */
    public static final int ATTRS_0101000E_7F030317 = 61;

    /**
     * Three entries: one lower ID, then 2130903370 and 2130903371, which are 0x7F03014A and
     * 0x7F03014B.
     */
    public static final int[] ATTRS_01010034_7F03014A = new int[] {16842804, 2130903370, 2130903371};
    public static final int ATTRS_01010034_7F03014A_01010034 = 0;
    public static final int ATTRS_01010034_7F03014A_7F03014A = 1;
    public static final int ATTRS_01010034_7F03014A_7F03014B = 2;
}
