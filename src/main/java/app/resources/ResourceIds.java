/*
 * Holds read-only lookup data as static fields: int constants used as positions, and int arrays of
 * ids that those positions select from. There are no methods and no instance state. Callers read a
 * field directly, so a lookup is a plain array access; for example, attrIdsGroupA[0] yields
 * 2130968651. Each array lists its ids in ascending numeric order, and one id can sit at a
 * different position in different arrays. The int constants are compile-time constants, while the
 * arrays are built once, when the class is initialized, and then shared by every reader.
 */
package app.resources;

// Attribute id arrays and index constants into them.
public final class ResourceIds {

    /**
     * Each resId field is a static final int with a literal initializer, which makes it a constant
     * variable. javac therefore copies its number into every class that reads it, so changing a
     * value here has no effect on callers that are already compiled until they are rebuilt.
     * Reading one of these fields also does not trigger initialization of this class. Values
     * repeat across names; for example, resId1 and resId4 are both 6.
     */
    public static final int resId1 = 6;
    /**
     * Zero selects the first element of whatever array it indexes, and it is the only index valid
     * for every non-empty array below. With emptyIntArray, even 0 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int resId2 = 0;
    public static final int resId3 = 2;
    public static final int resId4 = 6;
    public static final int resId5 = 0;
    public static final int resId6 = 1;
    public static final int resId7 = 9;
    /**
     * resId8 opens an ascending run that appears about every seventh field: 45, then 46 (resId15),
     * 47 (resId22), and so on up to 66 (resId139). Positions this large are legal only in the few
     * arrays with more than 45 entries, such as attrIdsGroupCapC, attrIdsGroup13, attrIdsGroup41
     * or attrIdsGroup103; shorter arrays throw ArrayIndexOutOfBoundsException.
     */
    public static final int resId8 = 45;
    public static final int resId9 = 7;
    public static final int resId10 = 1;
    public static final int resId11 = 7;
    public static final int resId12 = 1;
    public static final int resId13 = 2;
    public static final int resId14 = 10;
    public static final int resId15 = 46;
    public static final int resId16 = 8;
    public static final int resId17 = 2;
    public static final int resId18 = 8;
    public static final int resId19 = 2;
    public static final int resId20 = 3;
    public static final int resId21 = 12;
    public static final int resId22 = 47;
    public static final int resId23 = 9;
    public static final int resId24 = 3;
    public static final int resId25 = 9;
    public static final int resId26 = 3;
    public static final int resId27 = 4;
    public static final int resId28 = 14;
    public static final int resId29 = 48;
    public static final int resId30 = 0;
    public static final int resId31 = 10;
    public static final int resId32 = 4;
    public static final int resId33 = 4;
    public static final int resId34 = 5;
    public static final int resId35 = 49;
    public static final int resId36 = 1;
    public static final int resId37 = 11;
    public static final int resId38 = 5;
    public static final int resId39 = 0;
    public static final int resId40 = 6;
    public static final int resId41 = 0;
    public static final int resId42 = 50;
    public static final int resId43 = 2;
    public static final int resId44 = 12;
    public static final int resId45 = 6;
    public static final int resId46 = 1;
    public static final int resId47 = 0;
    public static final int resId48 = 7;
    public static final int resId49 = 51;
    public static final int resId50 = 3;
    public static final int resId51 = 13;
    public static final int resId52 = 7;
    public static final int resId53 = 2;
    public static final int resId54 = 1;
    public static final int resId55 = 0;
    public static final int resId56 = 52;
    public static final int resId57 = 4;
    public static final int resId58 = 14;
    public static final int resId59 = 8;
    public static final int resId60 = 3;
    public static final int resId61 = 2;
    public static final int resId62 = 1;
    public static final int resId63 = 53;
    public static final int resId64 = 5;
    public static final int resId65 = 15;
    public static final int resId66 = 9;
    public static final int resId67 = 4;
    public static final int resId68 = 3;
    public static final int resId69 = 2;
    public static final int resId70 = 54;
    public static final int resId71 = 6;
    public static final int resId72 = 16;
    public static final int resId73 = 10;
    public static final int resId74 = 5;
    public static final int resId75 = 4;
    public static final int resId76 = 3;
    public static final int resId77 = 55;
    public static final int resId78 = 7;
    public static final int resId79 = 17;
    public static final int resId80 = 11;
    public static final int resId81 = 6;
    public static final int resId82 = 5;
    public static final int resId83 = 4;
    public static final int resId84 = 56;
    public static final int resId85 = 8;
    public static final int resId86 = 18;
    public static final int resId87 = 12;
    public static final int resId88 = 7;
    public static final int resId89 = 6;
    public static final int resId90 = 5;
    public static final int resId91 = 59;
    public static final int resId92 = 9;
    public static final int resId93 = 19;
    public static final int resId94 = 13;
    public static final int resId95 = 8;
    public static final int resId96 = 7;
    public static final int resId97 = 6;
    public static final int resId98 = 60;
    public static final int resId99 = 10;
    public static final int resId100 = 20;
    public static final int resId101 = 14;
    public static final int resId102 = 9;
    public static final int resId103 = 8;
    public static final int resId104 = 7;
    public static final int resId105 = 61;
    public static final int resId106 = 11;
    public static final int resId107 = 21;
    public static final int resId108 = 15;
    public static final int resId109 = 9;
    public static final int resId110 = 8;
    public static final int resId111 = 62;
    public static final int resId112 = 22;
    public static final int resId113 = 16;
    public static final int resId114 = 10;
    /**
     * From here the fields interleave several shorter counting sequences that restart at 0, such
     * as resId115, resId120 and resId132. Equal numbers do not make two constants interchangeable,
     * because the same position holds different ids in different arrays; for example, index 1 is
     * 16842960 in attrIdsGroup30 but 16842961 in attrIdsGroup31.
     */
    public static final int resId115 = 0;
    public static final int resId116 = 9;
    public static final int resId117 = 63;
    public static final int resId118 = 23;
    public static final int resId119 = 17;
    public static final int resId120 = 0;
    public static final int resId121 = 11;
    public static final int resId122 = 1;
    public static final int resId123 = 10;
    public static final int resId124 = 64;
    public static final int resId125 = 24;
    public static final int resId126 = 18;
    public static final int resId127 = 1;
    public static final int resId128 = 12;
    public static final int resId129 = 2;
    public static final int resId130 = 11;
    public static final int resId131 = 65;
    public static final int resId132 = 0;
    public static final int resId133 = 25;
    public static final int resId134 = 19;
    public static final int resId135 = 2;
    public static final int resId136 = 13;
    public static final int resId137 = 3;
    public static final int resId138 = 12;
    public static final int resId139 = 66;
    public static final int resId140 = 1;
    public static final int resId141 = 26;
    public static final int resId142 = 20;
    public static final int resId143 = 0;
    public static final int resId144 = 4;
    public static final int resId145 = 13;
    public static final int resId146 = 27;
    public static final int resId147 = 21;
    public static final int resId148 = 1;
    public static final int resId149 = 5;
    public static final int resId150 = 14;
    public static final int resId151 = 0;
    public static final int resId152 = 0;
    public static final int resId153 = 28;
    public static final int resId154 = 22;
    public static final int resId155 = 2;
    public static final int resId156 = 0;
    public static final int resId157 = 6;
    public static final int resId158 = 15;
    public static final int resId159 = 1;
    public static final int resId160 = 1;
    public static final int resId161 = 29;
    public static final int resId162 = 1;
    public static final int resId163 = 7;
    public static final int resId164 = 16;
    public static final int resId165 = 2;
    public static final int resId166 = 2;
    public static final int resId167 = 30;
    public static final int resId168 = 0;
    public static final int resId169 = 0;
    public static final int resId170 = 8;
    public static final int resId171 = 17;
    public static final int resId172 = 3;
    public static final int resId173 = 31;
    public static final int resId174 = 1;
    public static final int resId175 = 1;
    public static final int resId176 = 0;
    public static final int resId177 = 9;
    public static final int resId178 = 18;
    public static final int resId179 = 4;
    public static final int resId180 = 32;
    public static final int resId181 = 2;
    public static final int resId182 = 1;
    public static final int resId183 = 10;
    public static final int resId184 = 19;
    public static final int resId185 = 5;
    public static final int resId186 = 33;
    public static final int resId187 = 3;
    public static final int resId188 = 11;
    public static final int resId189 = 20;
    public static final int resId190 = 6;
    public static final int resId191 = 34;
    public static final int resId192 = 4;
    public static final int resId193 = 0;
    public static final int resId194 = 0;
    public static final int resId195 = 12;
    public static final int resId196 = 21;
    public static final int resId197 = 7;
    public static final int resId198 = 35;
    public static final int resId199 = 5;
    public static final int resId200 = 1;
    public static final int resId201 = 13;
    public static final int resId202 = 22;
    public static final int resId203 = 8;
    public static final int resId204 = 36;
    public static final int resId205 = 6;
    public static final int resId206 = 2;
    public static final int resId207 = 14;
    public static final int resId208 = 23;
    public static final int resId209 = 9;
    public static final int resId210 = 37;
    public static final int resId211 = 7;
    public static final int resId212 = 15;
    public static final int resId213 = 24;
    public static final int resId214 = 10;
    public static final int resId215 = 39;
    public static final int resId216 = 8;
    /**
     * Indexes are purely positional, so these numbers and the arrays must change together.
     * Inserting an id into an array shifts every later element up by one, and any constant
     * pointing past that spot then silently reaches the neighbouring id, with no error raised.
     */
    public static final int resId217 = 0;
    public static final int resId218 = 16;
    public static final int resId219 = 25;
    public static final int resId220 = 11;
    public static final int resId221 = 40;
    public static final int resId222 = 9;
    public static final int resId223 = 1;
    public static final int resId224 = 17;
    public static final int resId225 = 26;
    public static final int resId226 = 12;
    public static final int resId227 = 41;
    public static final int resId228 = 10;
    public static final int resId229 = 2;
    public static final int resId230 = 0;
    public static final int resId231 = 18;
    public static final int resId232 = 27;
    public static final int resId233 = 13;
    public static final int resId234 = 11;
    public static final int resId235 = 19;
    public static final int resId236 = 28;
    public static final int resId237 = 14;
    public static final int resId238 = 0;
    public static final int resId239 = 12;
    public static final int resId240 = 20;
    public static final int resId241 = 29;
    public static final int resId242 = 0;
    public static final int resId243 = 15;
    public static final int resId244 = 1;
    public static final int resId245 = 13;
    public static final int resId246 = 0;
    public static final int resId247 = 0;
    public static final int resId248 = 21;
    public static final int resId249 = 30;
    public static final int resId250 = 1;
    public static final int resId251 = 16;
    public static final int resId252 = 2;
    public static final int resId253 = 14;
    public static final int resId254 = 1;
    public static final int resId255 = 1;
    public static final int resId256 = 22;
    public static final int resId257 = 31;
    public static final int resId258 = 2;
    public static final int resId259 = 17;
    public static final int resId260 = 3;
    public static final int resId261 = 0;
    public static final int resId262 = 15;
    public static final int resId263 = 2;
    public static final int resId264 = 2;
    public static final int resId265 = 23;
    public static final int resId266 = 32;
    public static final int resId267 = 3;
    public static final int resId268 = 18;
    public static final int resId269 = 4;
    public static final int resId270 = 1;
    public static final int resId271 = 16;
    public static final int resId272 = 3;
    public static final int resId273 = 3;
    public static final int resId274 = 24;
    public static final int resId275 = 33;
    public static final int resId276 = 4;
    public static final int resId277 = 19;
    public static final int resId278 = 5;
    public static final int resId279 = 19;
    public static final int resId280 = 4;
    public static final int resId281 = 4;
    public static final int resId282 = 25;
    public static final int resId283 = 34;
    public static final int resId284 = 5;
    public static final int resId285 = 20;
    public static final int resId286 = 6;
    public static final int resId287 = 20;
    public static final int resId288 = 5;
    public static final int resId289 = 35;
    public static final int resId290 = 6;
    public static final int resId291 = 0;
    public static final int resId292 = 6;
    public static final int resId293 = 0;
    public static final int resId294 = 36;
    public static final int resId295 = 7;
    public static final int resId296 = 0;
    public static final int resId297 = 7;
    public static final int resId298 = 1;
    /**
     * resId299 starts the run 37, 38 (resId305), 39 (resId312) and so on up to 44 (resId340), one
     * below resId8's 45. An index of 37 or more needs an array of at least 38 entries, which rules
     * out most arrays below; attrIdsGroupA, for instance, has only 29.
     */
    public static final int resId299 = 37;
    public static final int resId300 = 0;
    public static final int resId301 = 0;
    public static final int resId302 = 1;
    public static final int resId303 = 8;
    public static final int resId304 = 2;
    public static final int resId305 = 38;
    public static final int resId306 = 0;
    public static final int resId307 = 1;
    public static final int resId308 = 1;
    public static final int resId309 = 2;
    public static final int resId310 = 9;
    public static final int resId311 = 3;
    public static final int resId312 = 39;
    public static final int resId313 = 0;
    public static final int resId314 = 1;
    public static final int resId315 = 4;
    public static final int resId316 = 40;
    public static final int resId317 = 1;
    public static final int resId318 = 2;
    public static final int resId319 = 0;
    public static final int resId320 = 1;
    public static final int resId321 = 5;
    public static final int resId322 = 41;
    public static final int resId323 = 2;
    public static final int resId324 = 3;
    public static final int resId325 = 1;
    public static final int resId326 = 2;
    public static final int resId327 = 6;
    public static final int resId328 = 42;
    public static final int resId329 = 4;
    public static final int resId330 = 2;
    public static final int resId331 = 0;
    public static final int resId332 = 3;
    public static final int resId333 = 7;
    public static final int resId334 = 43;
    public static final int resId335 = 5;
    public static final int resId336 = 1;
    public static final int resId337 = 4;
    public static final int resId338 = 0;
    public static final int resId339 = 8;
    /**
     * The index constants end here, and all of them lie between 0 and 66, with none negative.
     * Nothing ties a constant to an array at compile time, so a value too large for the array it
     * is used with fails only when the access runs, with ArrayIndexOutOfBoundsException.
     */
    public static final int resId340 = 44;


    /**
     * Holds 29 ids, so its valid indexes are 0 to 28. Because every array here is sorted,
     * java.util.Arrays.binarySearch can recover a position from an id: searching this array for
     * 2130968651 returns 0, and for 2130969750 returns 28. A miss returns a negative insertion
     * point rather than throwing.
     */
    public static final int[] attrIdsGroupA = {2130968651, 2130968658, 2130968659,
        2130968860, 2130968861, 2130968862, 2130968863, 2130968864, 2130968865, 2130968904,
        2130968930, 2130968931, 2130968964, 2130969074, 2130969081, 2130969089, 2130969090,
        2130969094, 2130969114, 2130969137, 2130969261, 2130969381, 2130969436, 2130969453,
        2130969454, 2130969598, 2130969602, 2130969737, 2130969750};

    /**
     * A single-entry array accepts only index 0. Its one id, 16842931, also opens attrIdsGroup18,
     * attrIdsGroup43 and attrIdsGroup74, where it likewise sits at index 0.
     */
    public static final int[] attrIdsGroupB = {16842931};

    /**
     * 16843071 is the same id that attrIdsGroup3 holds at index 0 and attrIdsGroup103 holds at
     * index 3, so a position only means something together with its array.
     */
    public static final int[] attrIdsGroupC = {16843071};

    /**
     * Zero-length, so any index, including 0, throws ArrayIndexOutOfBoundsException, a for-each
     * loop over it runs no iterations, and Arrays.binarySearch on it returns -1. The same instance
     * is shared by all readers.
     */
    public static final int[] emptyIntArray = {};

    /**
     * Shares its first two ids, 2130968651 and 2130968658, with attrIdsGroupA at the same
     * positions 0 and 1. From index 2 the two diverge: 2130968797 here, 2130968659 there.
     */
    public static final int[] attrIdsGroupE = {2130968651, 2130968658, 2130968797,
        2130969074, 2130969602, 2130969750};

    public static final int[] attrIdsGroupF = {2130968990, 2130969120};

    /**
     * Mixes one smaller id, 16842994 at index 0, with seven larger ones. In every array that mixes
     * the two magnitudes, the smaller values come first, purely as a result of the ascending
     * order.
     */
    public static final int[] attrIdsGroupG = {16842994, 2130968714, 2130968715,
        2130969250, 2130969251, 2130969377, 2130969540, 2130969554};

    /**
     * Identical in content to attrIdsGroup94 but a separate array object. The two therefore
     * compare unequal with == and equal with java.util.Arrays.equals, and a write to an element of
     * one does not show up in the other.
     */
    public static final int[] attrIdsGroupH = {16843036, 16843156, 16843157, 16843158,
        16843532, 16843533};

    public static final int[] attrIdsGroupI = {16842960, 16843161};

    /**
     * 16843161 is the last entry of attrIdsGroupI (index 1), the first entry of this array (index
     * 0), and the only entry of attrIdsGroup95.
     */
    public static final int[] attrIdsGroupJ = {16843161, 16843849, 16843850, 16843851};

    /**
     * 2130968964, at index 3 here, recurs at varying positions in attrIdsGroupA, attrIdsGroup1,
     * attrIdsGroup21, attrIdsGroup22, attrIdsGroup24, attrIdsGroup49, attrIdsGroup72,
     * attrIdsGroup74 and attrIdsGroup91. For example, it is index 0 in attrIdsGroup21 and index 1
     * in attrIdsGroup22.
     */
    public static final int[] attrIdsGroupK = {16842964, 16843919, 16844096, 2130968964,
        2130968991, 2130969240, 2130969241, 2130969588};

    public static final int[] attrIdsGroupT = {2130969582, 2130969583, 2130969585, 2130969586};

    public static final int[] attrIdsGroupU = {2130969236, 2130969237, 2130969238};

    public static final int[] attrIdsGroupY = {16843033, 2130969573, 2130969735, 2130969736};

    public static final int[] attrIdsGroupZ = {16843074, 2130969730, 2130969731, 2130969732};

    /**
     * 16842804 is index 0 here and also in attrIdsGroupCapB, attrIdsGroup4, attrIdsGroup59,
     * attrIdsGroup104 and attrIdsGroup106, so a search for it in any of those returns 0.
     */
    public static final int[] attrIdsGroupCapA = {16842804, 16843117, 16843118, 16843119,
        16843120, 16843666, 16843667};

    /**
     * Holds 22 entries, so valid indexes are 0 to 21. The ids 2130969052, 2130969061, 2130969651
     * and 2130969706 sit at indexes 16, 17, 20 and 21 here, but at indexes 12 to 15 in
     * attrIdsGroup101.
     */
    public static final int[] attrIdsGroupCapB = {16842804, 2130968644, 2130968645,
        2130968646, 2130968647, 2130968648, 2130968943, 2130968944, 2130968945, 2130968946,
        2130968948, 2130968949, 2130968950, 2130968951, 2130968968, 2130969021, 2130969052,
        2130969061, 2130969165, 2130969243, 2130969651, 2130969706};

    /**
     * One of the longest arrays, with well over 100 entries, and one of the few in which every
     * index constant above, up to 66, is in range. After two small ids, 16842839 and 16842926, it
     * runs through blocks of consecutive large ids, such as 2130968578 to 2130968590.
     */
    public static final int[] attrIdsGroupCapC = {16842839, 16842926, 2130968578,
        2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585,
        2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592, 2130968593,
        2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600,
        2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607,
        2130968608, 2130968609, 2130968610, 2130968614, 2130968621, 2130968622, 2130968623,
        2130968624, 2130968643, 2130968688, 2130968707, 2130968708, 2130968709, 2130968710,
        2130968711, 2130968717, 2130968718, 2130968745, 2130968755, 2130968810, 2130968811,
        2130968812, 2130968814, 2130968815, 2130968816, 2130968817, 2130968834, 2130968836,
        2130968847, 2130968875, 2130968921, 2130968926, 2130968927, 2130968933, 2130968938,
        2130968955, 2130968956, 2130968960, 2130968961, 2130968963, 2130969089, 2130969108,
        2130969246, 2130969247, 2130969248, 2130969249, 2130969252, 2130969253, 2130969254,
        2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969409,
        2130969410, 2130969411, 2130969435, 2130969437, 2130969461, 2130969463, 2130969464,
        2130969465, 2130969508, 2130969511, 2130969513, 2130969514, 2130969565, 2130969566,
        2130969615, 2130969674, 2130969676, 2130969677, 2130969678, 2130969680, 2130969681,
        2130969682, 2130969683, 2130969694, 2130969695, 2130969752, 2130969753, 2130969755,
        2130969756, 2130969795, 2130969810, 2130969811, 2130969812, 2130969813, 2130969814,
        2130969815, 2130969816, 2130969817, 2130969818, 2130969819};

    public static final int[] attrIdsGroupCapD = {2130968652, 2130968662, 2130968663,
        2130968665, 2130968666, 2130968667, 2130969091, 2130969092, 2130969326, 2130969388,
        2130969793, 2130969794};

    public static final int[] attrIdsGroupCapQ = {16843065, 2130969079, 2130969115,
        2130969338, 2130969532, 2130969534, 2130969765, 2130969768, 2130969770};

    /**
     * Its last three ids, 2130969402, 2130969404 and 2130969405, at indexes 9 to 11, also appear
     * consecutively in attrIdsGroupCapV at indexes 16 to 18 and in attrIdsGroup35 at indexes 3 to
     * 5.
     */
    public static final int[] attrIdsGroup1 = {2130968660, 2130968964, 2130969008,
        2130969009, 2130969010, 2130969011, 2130969012, 2130969082, 2130969380, 2130969402,
        2130969404, 2130969405};

    /**
     * 16843072 here is index 1 of attrIdsGroup3, directly after attrIdsGroupC's single id,
     * 16843071, at index 0.
     */
    public static final int[] attrIdsGroupCapS = {16843072, 2130969131};

    /**
     * Holds 22 entries. Indexes 13 to 19 hold exactly the seven ids of attrIdsGroup35 in the same
     * order, so attrIdsGroupCapV[13 + i] equals attrIdsGroup35[i] for i from 0 to 6.
     */
    public static final int[] attrIdsGroupCapV = {16843039, 16843040, 16843840, 2130968660,
        2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968681, 2130968682,
        2130968683, 2130969068, 2130969283, 2130969284, 2130969285, 2130969402, 2130969404,
        2130969405, 2130969408, 2130969518, 2130969521};

    public static final int[] attrIdsGroup2 = {2130968628};

    /**
     * Of the run 2130968866 to 2130968872, it holds only 2130968866, 2130968867, 2130968869,
     * 2130968870 and 2130968872, while attrIdsGroup88 holds the full run. The same id therefore
     * lands at different positions; for example, 2130968869 is index 10 here and index 3 there.
     */
    public static final int[] attrIdsGroup3 = {16843071, 16843072, 2130968721, 2130968722,
        2130968723, 2130968725, 2130968726, 2130968727, 2130968866, 2130968867, 2130968869,
        2130968870, 2130968872};

    /**
     * Holds 42 entries, so valid indexes are 0 to 41. An index constant of 42 or more, such as
     * resId42 (50), is out of range for this array.
     */
    public static final int[] attrIdsGroup4 = {16842804, 16842901, 16842904, 16842923,
        16843039, 16843087, 16843237, 2130968748, 2130968749, 2130968753, 2130968754, 2130968756,
        2130968757, 2130968758, 2130968760, 2130968761, 2130968762, 2130968763, 2130968764,
        2130968765, 2130968766, 2130968771, 2130968772, 2130968773, 2130968775, 2130968790,
        2130968791, 2130968792, 2130968793, 2130968794, 2130968795, 2130968796, 2130968980,
        2130969080, 2130969095, 2130969100, 2130969479, 2130969518, 2130969521, 2130969536,
        2130969696, 2130969711};

    /**
     * Shares its last two ids, 2130969515 and 2130969557, with attrIdsGroup50. There they are
     * indexes 1 and 2; here they are indexes 4 and 6.
     */
    public static final int[] attrIdsGroup5 = {2130968747, 2130968767, 2130968768,
        2130968769, 2130969515, 2130969555, 2130969557};

    public static final int[] attrIdsGroup6 = {2130969116, 2130969118, 2130969119};

    public static final int[] attrIdsGroup7 = {2130968786, 2130968789};

    /**
     * Its middle id, 2130969314 at index 1, is the only entry of attrIdsGroup80.
     */
    public static final int[] attrIdsGroup8 = {2130968787, 2130969314, 2130969516};

    /**
     * Holds 23 entries. 2130969737 is index 18 here but index 27 in attrIdsGroupA.
     */
    public static final int[] attrIdsGroup9 = {2130968801, 2130968802, 2130968803,
        2130968873, 2130968993, 2130968994, 2130968995, 2130968996, 2130968997, 2130968998,
        2130968999, 2130969000, 2130969007, 2130969063, 2130969329, 2130969498, 2130969500,
        2130969589, 2130969737, 2130969739, 2130969740, 2130969747, 2130969751};

    public static final int[] attrIdsGroup10 = {2130969174, 2130969175};

    /**
     * Begins with three smaller ids. The first, 16843173, is also index 0 of attrIdsGroup33 and
     * index 2 of attrIdsGroup71.
     */
    public static final int[] attrIdsGroup11 = {16843173, 16843551, 16844359, 2130968629,
        2130969161};

    public static final int[] attrIdsGroup12 = {16843015, 2130968712, 2130968719, 2130968720};

    /**
     * Indexes 0 to 26 hold 27 small ids, and the large ids begin at index 27 with 2130968632. The
     * block 2130969176 to 2130969193 also appears in attrIdsGroup14, attrIdsGroup16 and
     * attrIdsGroup41, but the prefixes before it differ in length. For example, 2130969176 is
     * index 55 here but index 16 in attrIdsGroup41.
     */
    public static final int[] attrIdsGroup13 = {16842948, 16842960, 16842972, 16842996,
        16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071,
        16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557,
        16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968632,
        2130968633, 2130968670, 2130968671, 2130968672, 2130968740, 2130968855, 2130968856,
        2130968942, 2130969032, 2130969033, 2130969034, 2130969035, 2130969036, 2130969037,
        2130969038, 2130969039, 2130969040, 2130969041, 2130969042, 2130969043, 2130969044,
        2130969046, 2130969047, 2130969048, 2130969049, 2130969050, 2130969070, 2130969176,
        2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183,
        2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190,
        2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197,
        2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204,
        2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211,
        2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218,
        2130969219, 2130969220, 2130969221, 2130969223, 2130969224, 2130969225, 2130969226,
        2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969234, 2130969239,
        2130969371, 2130969372, 2130969417, 2130969425, 2130969433, 2130969455, 2130969456,
        2130969457, 2130969773, 2130969775, 2130969777, 2130969800};

    /**
     * The small ids fill indexes 0 to 24, and the large ones start at index 25 with 2130968670. It
     * therefore differs from attrIdsGroup13 in both length and positions, even where the two hold
     * the same ids.
     */
    public static final int[] attrIdsGroup14 = {16842948, 16842965, 16842966, 16842967,
        16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000,
        16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700,
        16843701, 16843702, 16843840, 16844091, 16844092, 2130968670, 2130968671, 2130968672,
        2130968740, 2130968779, 2130968780, 2130968781, 2130968782, 2130968783, 2130968852,
        2130968855, 2130968856, 2130969032, 2130969033, 2130969034, 2130969035, 2130969036,
        2130969037, 2130969038, 2130969039, 2130969040, 2130969041, 2130969042, 2130969043,
        2130969044, 2130969046, 2130969047, 2130969048, 2130969049, 2130969050, 2130969070,
        2130969168, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181,
        2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188,
        2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195,
        2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202,
        2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209,
        2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216,
        2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969223, 2130969224,
        2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231,
        2130969234, 2130969235, 2130969239};

    public static final int[] attrIdsGroup15 = {2130968858, 2130969429};

    /**
     * Close to attrIdsGroup13 but not identical. It adds ids such as 16843189, 16843190,
     * 2130968851 and 2130968920, and lacks others such as 2130969194 and 2130969217, so neither
     * array can stand in for the other when indexing.
     */
    public static final int[] attrIdsGroup16 = {16842948, 16842960, 16842972, 16842996,
        16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071,
        16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555,
        16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770,
        16843840, 2130968632, 2130968633, 2130968670, 2130968671, 2130968672, 2130968740,
        2130968851, 2130968855, 2130968856, 2130968920, 2130968942, 2130969032, 2130969033,
        2130969034, 2130969035, 2130969036, 2130969037, 2130969038, 2130969039, 2130969040,
        2130969041, 2130969042, 2130969043, 2130969044, 2130969046, 2130969047, 2130969048,
        2130969049, 2130969050, 2130969070, 2130969176, 2130969177, 2130969178, 2130969179,
        2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186,
        2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193,
        2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201,
        2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208,
        2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215,
        2130969216, 2130969218, 2130969219, 2130969220, 2130969221, 2130969223, 2130969224,
        2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231,
        2130969234, 2130969239, 2130969371, 2130969372, 2130969417, 2130969425, 2130969433,
        2130969457, 2130969775, 2130969777};

    public static final int[] attrIdsGroup17 = {2130969160, 2130969587};

    public static final int[] attrIdsGroup18 = {16842931, 2130969171, 2130969172,
        2130969173, 2130969222, 2130969232, 2130969233};

    /**
     * Holds 2130968898 to 2130968907 except 2130968904, which appears in attrIdsGroupA instead.
     * Because of that gap, index 6 here is 2130968903 and index 7 jumps to 2130968905.
     */
    public static final int[] attrIdsGroup19 = {2130968641, 2130968898, 2130968899,
        2130968900, 2130968901, 2130968902, 2130968903, 2130968905, 2130968906, 2130968907,
        2130969335};

    public static final int[] attrIdsGroup20 = {2130968639, 2130968640, 2130968668,
        2130968809, 2130968947, 2130969067, 2130969564, 2130969718};

    public static final int[] attrIdsGroup21 = {2130968964};

    public static final int[] attrIdsGroup22 = {2130968800, 2130968964, 2130969001,
        2130969080, 2130969536, 2130969550};

    public static final int[] attrIdsGroup23 = {2130968673, 2130968674};

    /**
     * Starts with 16842766, which also opens attrIdsGroup62, attrIdsGroup89 and attrIdsGroup103,
     * and is index 1 of attrIdsGroup63.
     */
    public static final int[] attrIdsGroup24 = {16842766, 2130968660, 2130968661, 2130968687,
        2130968964, 2130968980, 2130969013, 2130969014, 2130969080, 2130969093, 2130969328,
        2130969452, 2130969479, 2130969518, 2130969521, 2130969536, 2130969786};

    /**
     * Holds only 2130968673, the first entry of attrIdsGroup23. Index 0 means the same id in both
     * arrays, while index 1 exists only in attrIdsGroup23.
     */
    public static final int[] attrIdsGroup25 = {2130968673};

    public static final int[] attrIdsGroup26 = {2130969148, 2130969244};

    /**
     * Seven consecutive ids, so element i is 2130969053 + i. attrIdsGroup28 holds the neighbouring
     * 2130969051 and 2130969060 to 2130969062, but none of this run.
     */
    public static final int[] attrIdsGroup27 = {2130969053, 2130969054, 2130969055,
        2130969056, 2130969057, 2130969058, 2130969059};

    public static final int[] attrIdsGroup28 = {16844082, 16844083, 16844095, 16844143, 16844144,
        2130969051, 2130969060, 2130969061, 2130969062, 2130969782};

    public static final int[] attrIdsGroup29 = {16843017, 16843264, 2130969064};

    public static final int[] attrIdsGroup30 = {16842755, 16842960, 16842961};

    /**
     * The same as attrIdsGroup30 without its middle id, 16842960. Index 1 therefore reaches
     * 16842961 here but 16842960 there, and index 2 exists only there.
     */
    public static final int[] attrIdsGroup31 = {16842755, 16842961};

    public static final int[] attrIdsGroup32 = {16843165, 16843166, 16843169, 16843170,
        16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};

    public static final int[] attrIdsGroup33 = {16843173, 16844052};

    public static final int[] attrIdsGroup34 = {2130968631, 2130968684, 2130968705, 2130968874,
        2130968895, 2130969109, 2130969110, 2130969111, 2130969112, 2130969400, 2130969493,
        2130969494, 2130969495, 2130969802};

    /**
     * Arrays.binarySearch(attrIdsGroup35, 2130969402) returns 3, while the same search on
     * attrIdsGroupCapV returns 16.
     */
    public static final int[] attrIdsGroup35 = {2130969283, 2130969284, 2130969285, 2130969402,
        2130969404, 2130969405, 2130969408};

    public static final int[] attrIdsGroup36 = {16843551, 16843552, 16843553, 16843554,
        16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840,
        2130968897, 2130969066, 2130969371, 2130969373, 2130969773, 2130969775, 2130969777};

    public static final int[] attrIdsGroup37 = {16843551, 16843554, 16843555, 16843556,
        16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968897, 2130969066,
        2130969371, 2130969373, 2130969775, 2130969777, 2130969804, 2130969805, 2130969806,
        2130969807, 2130969808};

    public static final int[] attrIdsGroup38 = {2130968897, 2130968942, 2130969066,
        2130969158, 2130969373, 2130969417, 2130969419, 2130969420, 2130969421, 2130969422,
        2130969558, 2130969775};

    /**
     * Has the same length, 21, and the same first 16 ids as attrIdsGroup37, but the tail is
     * shifted: it runs 2130969803 to 2130969807 here and 2130969804 to 2130969808 there. Index 16
     * is therefore 2130969803 here and 2130969804 there.
     */
    public static final int[] attrIdsGroup39 = {16843551, 16843554, 16843555, 16843556, 16843557,
        16843558, 16843559, 16843560, 16843770, 16843840, 2130968897, 2130969066, 2130969371,
        2130969373, 2130969775, 2130969777, 2130969803, 2130969804, 2130969805, 2130969806,
        2130969807};

    public static final int[] attrIdsGroup40 = {2130969066, 2130969373, 2130969374, 2130969375,
        2130969390, 2130969392, 2130969393, 2130969779, 2130969780, 2130969781, 2130969797,
        2130969798, 2130969799};

    /**
     * Holds 76 entries, so valid indexes are 0 to 75, enough for every index constant above.
     */
    public static final int[] attrIdsGroup41 = {16842948, 16842996, 16842997, 16842999, 16843000,
        16843001, 16843002, 16843701, 16843702, 2130968670, 2130968671, 2130968672,
        2130968740, 2130968855, 2130968856, 2130969070, 2130969176, 2130969177, 2130969178,
        2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185,
        2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192,
        2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199,
        2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206,
        2130969207, 2130969208, 2130969209, 2130969211, 2130969212, 2130969213, 2130969214,
        2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221,
        2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229,
        2130969230, 2130969231, 2130969234, 2130969239, 2130969327, 2130969331, 2130969337,
        2130969341};

    /**
     * 16842948 sits at index 1 here, behind 16842927, whereas it is index 0 in attrIdsGroup13,
     * attrIdsGroup14, attrIdsGroup41, attrIdsGroup83 and attrIdsGroup112.
     */
    public static final int[] attrIdsGroup42 = {16842927, 16842948, 16843046, 16843047,
        16843048, 2130968931, 2130968936, 2130969332, 2130969535};

    public static final int[] attrIdsGroup43 = {16842931, 16842996, 16842997, 16843137};

    public static final int[] attrIdsGroup44 = {2130969113, 2130969117};

    public static final int[] attrIdsGroup45 = {16843436, 16843437};

    public static final int[] attrIdsGroup46 = {2130968653, 2130968654, 2130968655, 2130968656};

    public static final int[] attrIdsGroup47 = {2130969286, 2130969287, 2130969288, 2130969289,
        2130969290, 2130969291};

    public static final int[] attrIdsGroup48 = {16843296, 2130969552, 2130969553};

    /**
     * Contains all three ids of attrIdsGroup111 (16842964, 2130968660 and 2130968661), but at
     * indexes 0, 6 and 7 rather than 0, 1 and 2.
     */
    public static final int[] attrIdsGroup49 = {16842964, 16843191, 16843192, 16843193,
        16843194, 16843237, 2130968660, 2130968661, 2130968883, 2130968964, 2130969094,
        2130969096, 2130969097, 2130969098, 2130969101, 2130969102, 2130969479, 2130969518,
        2130969521, 2130969590, 2130969591};

    public static final int[] attrIdsGroup50 = {2130968746, 2130969515, 2130969557};

    public static final int[] attrIdsGroup51 = {16843277, 2130968908, 2130968909, 2130968910,
        2130968911, 2130969387, 2130969462, 2130969820, 2130969821, 2130969822};

    /**
     * Its first four ids, 16843191 to 16843194, also appear in attrIdsGroup49, one place later at
     * indexes 1 to 4.
     */
    public static final int[] attrIdsGroup52 = {16843191, 16843192, 16843193, 16843194,
        2130969129, 2130969141, 2130969142, 2130969149, 2130969150, 2130969154};

    /**
     * Ends with 2130969590 and 2130969591, which also end attrIdsGroup49 and attrIdsGroup88, at
     * different indexes in each.
     */
    public static final int[] attrIdsGroup53 = {16843237, 2130968724, 2130968748, 2130968750,
        2130968751, 2130968752, 2130968753, 2130969479, 2130969518, 2130969521, 2130969584,
        2130969590, 2130969591};

    public static final int[] attrIdsGroup54 = {2130968719, 2130968739, 2130969787};

    public static final int[] attrIdsGroup55 = {2130968932, 2130968934, 2130968935, 2130968937,
        2130969166};

    /**
     * The same as attrIdsGroup54 without its middle id, 2130968739. As a result, 2130969787 is
     * index 1 here, index 2 in attrIdsGroup54 and index 0 in attrIdsGroup98.
     */
    public static final int[] attrIdsGroup56 = {2130968719, 2130969787};

    /**
     * Two ids, 2130969518 and 2130969521, that also appear adjacent in attrIdsGroupCapV,
     * attrIdsGroup4, attrIdsGroup24, attrIdsGroup49, attrIdsGroup53, attrIdsGroup88 and
     * attrIdsGroup103, where they sit at later positions; for example, indexes 20 and 21 in
     * attrIdsGroupCapV.
     */
    public static final int[] attrIdsGroup57 = {2130969518, 2130969521};

    public static final int[] attrIdsGroup58 = {16843958, 16844159, 2130969243};

    /**
     * Differs from attrIdsGroup58 only at index 0: 16842804 here, 16843958 there. Indexes 1 and 2
     * hold the same ids in both.
     */
    public static final int[] attrIdsGroup59 = {16842804, 16844159, 2130969243};

    public static final int[] attrIdsGroup60 = {2130968788, 2130969159};

    public static final int[] attrIdsGroup61 = {2130969262, 2130969264, 2130969380, 2130969599,
        2130969738};

    public static final int[] attrIdsGroup62 = {16842766, 16842960, 16843156, 16843230, 16843231,
        16843232};

    /**
     * Holds 23 entries and opens with 16842754. Ids shared with attrIdsGroup62, such as 16842766
     * and 16842960, therefore sit one index later here, at 1 and 2 instead of 0 and 1.
     */
    public static final int[] attrIdsGroup63 = {16842754, 16842766, 16842960, 16843014,
        16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237,
        16843375, 2130968591, 2130968611, 2130968613, 2130968630, 2130968859, 2130969101,
        2130969102, 2130969389, 2130969533, 2130969758};

    public static final int[] attrIdsGroup64 = {16842926, 16843052, 16843053, 16843054, 16843055,
        16843056, 16843057, 2130969451, 2130969592};

    /**
     * Like attrIdsGroup47, holds six consecutive ids, so position i here holds 2130969342 + i.
     * Inserting an id anywhere breaks that relation for every later position.
     */
    public static final int[] attrIdsGroup65 = {2130969342, 2130969343, 2130969344, 2130969345,
        2130969346, 2130969347};

    public static final int[] attrIdsGroup66 = {2130968632, 2130968633, 2130968942,
        2130969370, 2130969372, 2130969417, 2130969455, 2130969456, 2130969457, 2130969775};

    public static final int[] attrIdsGroup67 = {2130969391, 2130969394};

    public static final int[] attrIdsGroup68 = {2130968637, 2130968896, 2130969168, 2130969348,
        2130969371, 2130969537};

    public static final int[] attrIdsGroup69 = {2130968912, 2130969169};

    public static final int[] attrIdsGroup70 = {2130969648, 2130969649, 2130969650};

    public static final int[] attrIdsGroup71 = {16843093, 16843097, 16843173, 2130969282,
        2130969518};

    public static final int[] attrIdsGroup72 = {2130968660, 2130968964, 2130969127, 2130969128,
        2130969133, 2130969134, 2130969138, 2130969139, 2130969140, 2130969152, 2130969153,
        2130969154, 2130969164, 2130969333};

    public static final int[] attrIdsGroup73 = {2130969073, 2130969136, 2130969334, 2130969402,
        2130969408};

    /**
     * Holds 35 entries, so valid indexes are 0 to 34. Index constants of 35 and above, such as
     * resId198 (35), fall outside it.
     */
    public static final int[] attrIdsGroup74 = {16842931, 16842964, 16842973, 16843039, 2130968690,
        2130968934, 2130968935, 2130968953, 2130968964, 2130969073, 2130969128, 2130969130,
        2130969132, 2130969133, 2130969134, 2130969135, 2130969140, 2130969141, 2130969142,
        2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969151, 2130969154,
        2130969155, 2130969333, 2130969518, 2130969521, 2130969593, 2130969594, 2130969595,
        2130969596, 2130969759};

    public static final int[] attrIdsGroup75 = {2130968785, 2130969647};

    public static final int[] attrIdsGroup76 = {2130968642, 2130968939, 2130968940, 2130968941,
        2130969242, 2130969323, 2130969330, 2130969376, 2130969385, 2130969396, 2130969492,
        2130969568, 2130969569, 2130969570, 2130969571, 2130969572, 2130969760, 2130969761,
        2130969762};

    public static final int[] attrIdsGroup77 = {16843126, 16843465, 2130969399};

    public static final int[] attrIdsGroup78 = {2130969581};

    public static final int[] attrIdsGroup79 = {16842972, 16843551, 2130969210, 2130969371,
        2130969800};

    public static final int[] attrIdsGroup80 = {2130969314};

    public static final int[] attrIdsGroup81 = {2130969339, 2130969792};

    public static final int[] attrIdsGroup82 = {2130969401, 2130969407};

    public static final int[] attrIdsGroup83 = {16842948, 16842987, 16842993, 2130969015,
        2130969016, 2130969017, 2130969018, 2130969019, 2130969170, 2130969477, 2130969563,
        2130969574};

    public static final int[] attrIdsGroup84 = {2130969122};

    public static final int[] attrIdsGroup85 = {2130968680};

    public static final int[] attrIdsGroup86 = {16842970, 16843039, 16843296, 16843364, 2130968790,
        2130968850, 2130968913, 2130969069, 2130969103, 2130969167, 2130969458, 2130969459,
        2130969506, 2130969507, 2130969597, 2130969606, 2130969801};

    /**
     * Holds ten ids from the run 2130968878 to 2130968888, leaving out 2130968883, which appears
     * in attrIdsGroup49. As a result, index 4 is 2130968882 and index 5 is 2130968884.
     */
    public static final int[] attrIdsGroup87 = {2130968878, 2130968879, 2130968880, 2130968881,
        2130968882, 2130968884, 2130968885, 2130968886, 2130968887, 2130968888};

    public static final int[] attrIdsGroup88 = {2130968866, 2130968867, 2130968868, 2130968869,
        2130968870, 2130968871, 2130968872, 2130969518, 2130969521, 2130969590, 2130969591};

    public static final int[] attrIdsGroup89 = {16842766, 16842788, 16843078, 16843486, 16843487,
        2130969071, 2130969072, 2130969162, 2130969163, 2130969719, 2130969720, 2130969721,
        2130969722, 2130969723, 2130969727, 2130969728, 2130969729, 2130969733, 2130969765,
        2130969766, 2130969767, 2130969769};

    public static final int[] attrIdsGroup90 = {2130969560, 2130969561, 2130969562};

    public static final int[] attrIdsGroup91 = {16843039, 2130968612, 2130968634, 2130968657,
        2130968660, 2130968661, 2130968964, 2130969324};

    public static final int[] attrIdsGroup92 = {16842930, 16843126, 16843131, 16843362, 2130969436};

    /**
     * 2130968857, at index 1 here, is index 0 of attrIdsGroup109.
     */
    public static final int[] attrIdsGroup93 = {16842960, 2130968857};

    public static final int[] attrIdsGroup94 = {16843036, 16843156, 16843157, 16843158, 16843532,
        16843533};

    public static final int[] attrIdsGroup95 = {16843161};

    public static final int[] attrIdsGroup96 = {2130968914};

    public static final int[] attrIdsGroup97 = {16843044, 16843045, 16843074, 2130969539,
        2130969567, 2130969611, 2130969612, 2130969616, 2130969724, 2130969725, 2130969726,
        2130969764, 2130969771, 2130969772};

    public static final int[] attrIdsGroup98 = {2130969787};

    public static final int[] attrIdsGroup99 = {16842754, 16842994, 16843087};

    /**
     * Holds 26 entries. They are consecutive from 2130969619 up to 2130969640, then skip
     * 2130969641 and 2130969643. So index 21 is 2130969640, index 22 is 2130969642, and the last
     * index, 25, holds 2130969646.
     */
    public static final int[] attrIdsGroup100 = {2130969619, 2130969620, 2130969621,
        2130969622, 2130969623, 2130969624, 2130969625, 2130969626, 2130969627, 2130969628,
        2130969629, 2130969630, 2130969631, 2130969632, 2130969633, 2130969634, 2130969635,
        2130969636, 2130969637, 2130969638, 2130969639, 2130969640, 2130969642, 2130969644,
        2130969645, 2130969646};

    public static final int[] attrIdsGroup101 = {16842901, 16842902, 16842903, 16842904, 16842906,
        16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969052,
        2130969061, 2130969651, 2130969706};

    public static final int[] attrIdsGroup102 = {2130969701};

    /**
     * Holds 67 entries, so valid indexes are 0 to 66. The largest index constant above, 66
     * (resId139), selects this array's last id, 2130969605.
     */
    public static final int[] attrIdsGroup103 = {16842766, 16842906, 16843039, 16843071, 16843088,
        16843095, 16843098, 2130968694, 2130968695, 2130968696, 2130968697, 2130968698, 2130968699,
        2130968700, 2130968701, 2130968702, 2130968703, 2130968704, 2130968889, 2130968890,
        2130968891, 2130968892, 2130968893, 2130968894, 2130968972, 2130968973, 2130968974,
        2130968975, 2130968976, 2130968977, 2130968983, 2130968984, 2130968985, 2130968986,
        2130968987, 2130968988, 2130968989, 2130968992, 2130969075, 2130969076, 2130969077,
        2130969078, 2130969085, 2130969086, 2130969087, 2130969088, 2130969412, 2130969413,
        2130969414, 2130969415, 2130969416, 2130969426, 2130969427, 2130969428, 2130969448,
        2130969449, 2130969450, 2130969518, 2130969521, 2130969576, 2130969577, 2130969578,
        2130969579, 2130969580, 2130969603, 2130969604, 2130969605};

    public static final int[] attrIdsGroup104 = {16842804, 2130968978, 2130968979};

    /**
     * Indexes 5 to 10 hold 2130968860 to 2130968865, the same six ids that attrIdsGroupA holds at
     * indexes 3 to 8.
     */
    public static final int[] attrIdsGroup105 = {16842927, 16843072, 2130968713, 2130968798,
        2130968799, 2130968860, 2130968861, 2130968862, 2130968863, 2130968864, 2130968865,
        2130969261, 2130969263, 2130969325, 2130969333, 2130969378, 2130969379, 2130969436,
        2130969598, 2130969600, 2130969601, 2130969737, 2130969741, 2130969742, 2130969743,
        2130969744, 2130969745, 2130969746, 2130969748, 2130969749};

    public static final int[] attrIdsGroup106 = {16842804, 16842904, 16842965, 16842998,
        16843071, 16843072, 16843087, 2130968660};

    /**
     * Matches the opening of attrIdsGroup36 but without 16843551, so 16843552 is index 0 here and
     * index 1 there.
     */
    public static final int[] attrIdsGroup107 = {16843552, 16843553, 16843554, 16843555,
        16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969773};

    public static final int[] attrIdsGroup108 = {16842960, 2130968649, 2130968853, 2130968854,
        2130968958, 2130969169, 2130969368, 2130969417, 2130969575, 2130969774, 2130969776};

    public static final int[] attrIdsGroup109 = {2130968857, 2130969471, 2130969472, 2130969473,
        2130969474};

    public static final int[] attrIdsGroup110 = {16842752, 16842970, 2130969403, 2130969406,
        2130969716};

    public static final int[] attrIdsGroup111 = {16842964, 2130968660, 2130968661};

    public static final int[] attrIdsGroup112 = {16842948};

    /**
     * 16842960 is index 0 here, as in attrIdsGroupI and attrIdsGroup93, but index 1 in
     * attrIdsGroup13, attrIdsGroup30 and attrIdsGroup62.
     */
    public static final int[] attrIdsGroup113 = {16842960, 16842994, 16842995};


}
