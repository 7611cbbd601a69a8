/*
 * Builds the EventCode constants that log statements pass to Logger2, each created once when the
 * class is initialized. Two codes take a base as is: 1 and 0xf000 (61440). Each of the rest adds a
 * hex offset to 0xf0000 (983040), and the offsets run upward through the file, so the decimal in a
 * numbered name is that sum. Names after eventCode983385 describe the event but carry on the same
 * offset sequence. The mutable debugFlag is the one field that is not a constant, and Log and
 * TagSet read it to choose between their branches.
 */
package com.sonyericsson.cs.common.config;

/**
 * Class containing constants for the event codes used in log statements.
 */
public class EventCodes {

    /**
     * Only eventCode1 uses this base, taking its value of 1 unchanged; as a private long constant
     * it is inlined wherever this class uses it.
     */
    private static final long TRAP_BASE = 1;

    /**
     * 0xf0000 is 983040. With offsets from 0x0002 to 0x01a6 the log codes span 983042 to 983462,
     * well above 1 and 61440, so no log code can equal either of the other two bases.
     */
    private static final long LOG_BASE = 0xf0000;

    /**
     * 0xf000 is 61440; only eventCode61440 takes it, unchanged, so that constant's name carries
     * the decimal of this base.
     */
    private static final long CLIENT_SPECIFIC_ERROR_CODES = 0xf000;

    /**
     * EventCode keeps only its value and defines no equals, so a separately built EventCode with
     * the same number is a different object; code that matches codes should compare getValue()
     * results.
     */
    public static final EventCode eventCode61440 = new EventCode(CLIENT_SPECIFIC_ERROR_CODES);

    /**
     * Value 1 from TRAP_BASE, the smallest code here and the only one outside the 0xf000 and
     * 0xf0000 bases.
     */
    public static final EventCode eventCode1 = new EventCode(TRAP_BASE);

    /**
     * 0x0002 + 0xf0000 = 2 + 983040 = 983042, the number in the name. The int offset is widened to
     * long, and since both operands are constants the sum is fixed at compile time.
     */
    public static final EventCode eventCode983042 = new EventCode(0x0002 + LOG_BASE);

    public static final EventCode eventCode983043 = new EventCode(0x0003 + LOG_BASE);

    public static final EventCode eventCode983044 = new EventCode(0x0004 + LOG_BASE);

    /**
     * Offset 0x0005 is 5, and 983040 + 5 = 983045.
     */
    public static final EventCode eventCode983045 = new EventCode(0x0005 + LOG_BASE);

    public static final EventCode eventCode983046 = new EventCode(0x0006 + LOG_BASE);

    public static final EventCode eventCode983047 = new EventCode(0x0007 + LOG_BASE);

    public static final EventCode eventCode983048 = new EventCode(0x0008 + LOG_BASE);

    public static final EventCode eventCode983049 = new EventCode(0x0009 + LOG_BASE);

    /**
     * 0x000a is 10, so the sum is 983050; the name always shows the decimal of the whole sum, not
     * the hex offset.
     */
    public static final EventCode eventCode983050 = new EventCode(0x000a + LOG_BASE);

    public static final EventCode eventCode983051 = new EventCode(0x000b + LOG_BASE);

    public static final EventCode eventCode983052 = new EventCode(0x000c + LOG_BASE);

    public static final EventCode eventCode983053 = new EventCode(0x000d + LOG_BASE);

    public static final EventCode eventCode983054 = new EventCode(0x000e + LOG_BASE);

    public static final EventCode eventCode983055 = new EventCode(0x000f + LOG_BASE);

    public static final EventCode eventCode983056 = new EventCode(0x0010 + LOG_BASE);

    /**
     * 0x0011 is 17, not 11: 983040 + 17 = 983057.
     */
    public static final EventCode eventCode983057 = new EventCode(0x0011 + LOG_BASE);

    public static final EventCode eventCode983058 = new EventCode(0x0012 + LOG_BASE);

    public static final EventCode eventCode983059 = new EventCode(0x0013 + LOG_BASE);

    public static final EventCode eventCode983060 = new EventCode(0x0014 + LOG_BASE);

    public static final EventCode eventCode983061 = new EventCode(0x0015 + LOG_BASE);

    public static final EventCode eventCode983062 = new EventCode(0x0016 + LOG_BASE);

    public static final EventCode eventCode983063 = new EventCode(0x0017 + LOG_BASE);

    public static final EventCode eventCode983064 = new EventCode(0x0018 + LOG_BASE);

    /**
     * 0x0019 is 25, giving 983065.
     */
    public static final EventCode eventCode983065 = new EventCode(0x0019 + LOG_BASE);

    public static final EventCode eventCode983066 = new EventCode(0x001a + LOG_BASE);

    public static final EventCode eventCode983067 = new EventCode(0x001b + LOG_BASE);

    public static final EventCode eventCode983068 = new EventCode(0x001c + LOG_BASE);

    public static final EventCode eventCode983069 = new EventCode(0x001d + LOG_BASE);

    public static final EventCode eventCode983070 = new EventCode(0x001e + LOG_BASE);

    public static final EventCode eventCode983071 = new EventCode(0x001f + LOG_BASE);

    /**
     * 0x0020 is 32, giving 983072; the offset rises by one per line, so the decimal in the name
     * rises by one as well.
     */
    public static final EventCode eventCode983072 = new EventCode(0x0020 + LOG_BASE);

    public static final EventCode eventCode983073 = new EventCode(0x0021 + LOG_BASE);

    public static final EventCode eventCode983074 = new EventCode(0x0022 + LOG_BASE);

    public static final EventCode eventCode983075 = new EventCode(0x0023 + LOG_BASE);

    public static final EventCode eventCode983076 = new EventCode(0x0024 + LOG_BASE);

    public static final EventCode eventCode983077 = new EventCode(0x0025 + LOG_BASE);

    public static final EventCode eventCode983078 = new EventCode(0x0026 + LOG_BASE);

    public static final EventCode eventCode983079 = new EventCode(0x0027 + LOG_BASE);

    /**
     * 0x0028 is 40, giving 983080.
     */
    public static final EventCode eventCode983080 = new EventCode(0x0028 + LOG_BASE);

    public static final EventCode eventCode983081 = new EventCode(0x0029 + LOG_BASE);

    public static final EventCode eventCode983082 = new EventCode(0x002a + LOG_BASE);

    public static final EventCode eventCode983083 = new EventCode(0x002b + LOG_BASE);

    public static final EventCode eventCode983084 = new EventCode(0x002c + LOG_BASE);

    public static final EventCode eventCode983085 = new EventCode(0x002d + LOG_BASE);

    public static final EventCode eventCode983086 = new EventCode(0x002e + LOG_BASE);

    /**
     * 0x002f is 47, giving 983087.
     */
    public static final EventCode eventCode983087 = new EventCode(0x002f + LOG_BASE);

    public static final EventCode eventCode983088 = new EventCode(0x0030 + LOG_BASE);

    public static final EventCode eventCode983089 = new EventCode(0x0031 + LOG_BASE);

    public static final EventCode eventCode983090 = new EventCode(0x0032 + LOG_BASE);

    public static final EventCode eventCode983091 = new EventCode(0x0033 + LOG_BASE);

    public static final EventCode eventCode983092 = new EventCode(0x0034 + LOG_BASE);

    public static final EventCode eventCode983093 = new EventCode(0x0035 + LOG_BASE);

    public static final EventCode eventCode983094 = new EventCode(0x0036 + LOG_BASE);

    /**
     * 0x0037 is 55, giving 983095.
     */
    public static final EventCode eventCode983095 = new EventCode(0x0037 + LOG_BASE);

    public static final EventCode eventCode983096 = new EventCode(0x0038 + LOG_BASE);

    public static final EventCode eventCode983097 = new EventCode(0x0039 + LOG_BASE);

    public static final EventCode eventCode983098 = new EventCode(0x003a + LOG_BASE);

    public static final EventCode eventCode983099 = new EventCode(0x003b + LOG_BASE);

    public static final EventCode eventCode983100 = new EventCode(0x003c + LOG_BASE);

    public static final EventCode eventCode983101 = new EventCode(0x003d + LOG_BASE);

    public static final EventCode eventCode983102 = new EventCode(0x003e + LOG_BASE);

    public static final EventCode eventCode983103 = new EventCode(0x003f + LOG_BASE);

    /**
     * 0x0040 is 64, giving 983104. Static final fields of object type are not compile-time
     * constants, so callers read each EventCode at run time rather than copying its number into
     * their own class files.
     */
    public static final EventCode eventCode983104 = new EventCode(0x0040 + LOG_BASE);

    public static final EventCode eventCode983105 = new EventCode(0x0041 + LOG_BASE);

    public static final EventCode eventCode983106 = new EventCode(0x0042 + LOG_BASE);

    public static final EventCode eventCode983107 = new EventCode(0x0043 + LOG_BASE);

    public static final EventCode eventCode983108 = new EventCode(0x0044 + LOG_BASE);

    public static final EventCode eventCode983109 = new EventCode(0x0045 + LOG_BASE);

    public static final EventCode eventCode983110 = new EventCode(0x0046 + LOG_BASE);

    public static final EventCode eventCode983111 = new EventCode(0x0047 + LOG_BASE);

    /**
     * 0x0048 is 72, giving 983112.
     */
    public static final EventCode eventCode983112 = new EventCode(0x0048 + LOG_BASE);

    public static final EventCode eventCode983113 = new EventCode(0x0049 + LOG_BASE);

    public static final EventCode eventCode983114 = new EventCode(0x004a + LOG_BASE);

    public static final EventCode eventCode983115 = new EventCode(0x004b + LOG_BASE);

    public static final EventCode eventCode983116 = new EventCode(0x004c + LOG_BASE);

    public static final EventCode eventCode983117 = new EventCode(0x004d + LOG_BASE);

    public static final EventCode eventCode983118 = new EventCode(0x004e + LOG_BASE);

    public static final EventCode eventCode983119 = new EventCode(0x004f + LOG_BASE);

    /**
     * 0x0050 is 80, giving 983120.
     */
    public static final EventCode eventCode983120 = new EventCode(0x0050 + LOG_BASE);

    public static final EventCode eventCode983121 = new EventCode(0x0051 + LOG_BASE);

    public static final EventCode eventCode983122 = new EventCode(0x0052 + LOG_BASE);

    public static final EventCode eventCode983123 = new EventCode(0x0053 + LOG_BASE);

    public static final EventCode eventCode983124 = new EventCode(0x0054 + LOG_BASE);

    public static final EventCode eventCode983125 = new EventCode(0x0055 + LOG_BASE);

    public static final EventCode eventCode983126 = new EventCode(0x0056 + LOG_BASE);

    public static final EventCode eventCode983127 = new EventCode(0x0057 + LOG_BASE);

    /**
     * 0x0058 is 88, giving 983128.
     */
    public static final EventCode eventCode983128 = new EventCode(0x0058 + LOG_BASE);

    public static final EventCode eventCode983129 = new EventCode(0x0059 + LOG_BASE);

    public static final EventCode eventCode983130 = new EventCode(0x005a + LOG_BASE);

    public static final EventCode eventCode983131 = new EventCode(0x005b + LOG_BASE);

    public static final EventCode eventCode983132 = new EventCode(0x005c + LOG_BASE);

    public static final EventCode eventCode983133 = new EventCode(0x005d + LOG_BASE);

    public static final EventCode eventCode983134 = new EventCode(0x005e + LOG_BASE);

    public static final EventCode eventCode983135 = new EventCode(0x005f + LOG_BASE);

    /**
     * 0x0060 is 96, giving 983136.
     */
    public static final EventCode eventCode983136 = new EventCode(0x0060 + LOG_BASE);

    public static final EventCode eventCode983137 = new EventCode(0x0061 + LOG_BASE);

    public static final EventCode eventCode983138 = new EventCode(0x0062 + LOG_BASE);

    public static final EventCode eventCode983139 = new EventCode(0x0063 + LOG_BASE);

    public static final EventCode eventCode983140 = new EventCode(0x0064 + LOG_BASE);

    public static final EventCode eventCode983141 = new EventCode(0x0065 + LOG_BASE);

    public static final EventCode eventCode983142 = new EventCode(0x0066 + LOG_BASE);

    public static final EventCode eventCode983143 = new EventCode(0x0067 + LOG_BASE);

    /**
     * 0x0068 is 104, giving 983144.
     */
    public static final EventCode eventCode983144 = new EventCode(0x0068 + LOG_BASE);

    public static final EventCode eventCode983145 = new EventCode(0x0069 + LOG_BASE);

    public static final EventCode eventCode983146 = new EventCode(0x006a + LOG_BASE);

    public static final EventCode eventCode983147 = new EventCode(0x006b + LOG_BASE);

    public static final EventCode eventCode983148 = new EventCode(0x006c + LOG_BASE);

    public static final EventCode eventCode983149 = new EventCode(0x006d + LOG_BASE);

    public static final EventCode eventCode983150 = new EventCode(0x006e + LOG_BASE);

    public static final EventCode eventCode983151 = new EventCode(0x006f + LOG_BASE);

    /**
     * 0x0070 is 112, giving 983152.
     */
    public static final EventCode eventCode983152 = new EventCode(0x0070 + LOG_BASE);

    public static final EventCode eventCode983153 = new EventCode(0x0071 + LOG_BASE);

    public static final EventCode eventCode983154 = new EventCode(0x0072 + LOG_BASE);

    public static final EventCode eventCode983155 = new EventCode(0x0073 + LOG_BASE);

    public static final EventCode eventCode983156 = new EventCode(0x0074 + LOG_BASE);

    public static final EventCode eventCode983157 = new EventCode(0x0075 + LOG_BASE);

    public static final EventCode eventCode983158 = new EventCode(0x0076 + LOG_BASE);

    public static final EventCode eventCode983159 = new EventCode(0x0077 + LOG_BASE);

    /**
     * 0x0078 is 120, giving 983160.
     */
    public static final EventCode eventCode983160 = new EventCode(0x0078 + LOG_BASE);

    public static final EventCode eventCode983161 = new EventCode(0x0079 + LOG_BASE);

    public static final EventCode eventCode983162 = new EventCode(0x007a + LOG_BASE);

    public static final EventCode eventCode983163 = new EventCode(0x007b + LOG_BASE);

    public static final EventCode eventCode983164 = new EventCode(0x007c + LOG_BASE);

    public static final EventCode eventCode983165 = new EventCode(0x007d + LOG_BASE);

    public static final EventCode eventCode983166 = new EventCode(0x007e + LOG_BASE);

    public static final EventCode eventCode983167 = new EventCode(0x007f + LOG_BASE);

    /**
     * 0x0080 is 128, giving 983168. Reading any one of these fields initializes the class, which
     * builds every EventCode in it at once.
     */
    public static final EventCode eventCode983168 = new EventCode(0x0080 + LOG_BASE);

    public static final EventCode eventCode983169 = new EventCode(0x0081 + LOG_BASE);

    public static final EventCode eventCode983170 = new EventCode(0x0082 + LOG_BASE);

    public static final EventCode eventCode983171 = new EventCode(0x0083 + LOG_BASE);

    public static final EventCode eventCode983172 = new EventCode(0x0084 + LOG_BASE);

    public static final EventCode eventCode983173 = new EventCode(0x0085 + LOG_BASE);

    public static final EventCode eventCode983174 = new EventCode(0x0086 + LOG_BASE);

    public static final EventCode eventCode983175 = new EventCode(0x0087 + LOG_BASE);

    /**
     * 0x0088 is 136, giving 983176.
     */
    public static final EventCode eventCode983176 = new EventCode(0x0088 + LOG_BASE);

    public static final EventCode eventCode983177 = new EventCode(0x0089 + LOG_BASE);

    public static final EventCode eventCode983178 = new EventCode(0x008a + LOG_BASE);

    public static final EventCode eventCode983179 = new EventCode(0x008b + LOG_BASE);

    public static final EventCode eventCode983180 = new EventCode(0x008c + LOG_BASE);

    public static final EventCode eventCode983181 = new EventCode(0x008d + LOG_BASE);

    public static final EventCode eventCode983182 = new EventCode(0x008e + LOG_BASE);

    public static final EventCode eventCode983183 = new EventCode(0x008f + LOG_BASE);

    /**
     * 0x0090 is 144, giving 983184.
     */
    public static final EventCode eventCode983184 = new EventCode(0x0090 + LOG_BASE);

    public static final EventCode eventCode983185 = new EventCode(0x0091 + LOG_BASE);

    public static final EventCode eventCode983186 = new EventCode(0x0092 + LOG_BASE);

    public static final EventCode eventCode983187 = new EventCode(0x0093 + LOG_BASE);

    public static final EventCode eventCode983188 = new EventCode(0x0094 + LOG_BASE);

    public static final EventCode eventCode983189 = new EventCode(0x0095 + LOG_BASE);

    public static final EventCode eventCode983190 = new EventCode(0x0096 + LOG_BASE);

    public static final EventCode eventCode983191 = new EventCode(0x0097 + LOG_BASE);

    /**
     * 0x0098 is 152, giving 983192.
     */
    public static final EventCode eventCode983192 = new EventCode(0x0098 + LOG_BASE);

    public static final EventCode eventCode983193 = new EventCode(0x0099 + LOG_BASE);

    public static final EventCode eventCode983194 = new EventCode(0x009a + LOG_BASE);

    public static final EventCode eventCode983195 = new EventCode(0x009b + LOG_BASE);

    public static final EventCode eventCode983196 = new EventCode(0x009c + LOG_BASE);

    public static final EventCode eventCode983197 = new EventCode(0x009d + LOG_BASE);

    public static final EventCode eventCode983198 = new EventCode(0x009e + LOG_BASE);

    public static final EventCode eventCode983199 = new EventCode(0x009f + LOG_BASE);

    /**
     * 0x00a0 is 160, giving 983200.
     */
    public static final EventCode eventCode983200 = new EventCode(0x00a0 + LOG_BASE);

    public static final EventCode eventCode983201 = new EventCode(0x00a1 + LOG_BASE);

    public static final EventCode eventCode983202 = new EventCode(0x00a2 + LOG_BASE);

    public static final EventCode eventCode983203 = new EventCode(0x00a3 + LOG_BASE);

    public static final EventCode eventCode983204 = new EventCode(0x00a4 + LOG_BASE);

    public static final EventCode eventCode983205 = new EventCode(0x00a5 + LOG_BASE);

    public static final EventCode eventCode983206 = new EventCode(0x00a6 + LOG_BASE);

    public static final EventCode eventCode983207 = new EventCode(0x00a7 + LOG_BASE);

    /**
     * 0x00a8 is 168, giving 983208.
     */
    public static final EventCode eventCode983208 = new EventCode(0x00a8 + LOG_BASE);

    public static final EventCode eventCode983209 = new EventCode(0x00a9 + LOG_BASE);

    public static final EventCode eventCode983210 = new EventCode(0x00aa + LOG_BASE);

    public static final EventCode eventCode983211 = new EventCode(0x00ab + LOG_BASE);

    public static final EventCode eventCode983212 = new EventCode(0x00ac + LOG_BASE);

    public static final EventCode eventCode983213 = new EventCode(0x00ad + LOG_BASE);

    public static final EventCode eventCode983214 = new EventCode(0x00ae + LOG_BASE);
    
    public static final EventCode eventCode983215 = new EventCode(0x00af + LOG_BASE);
    
    /**
     * 0x00b0 is 176, giving 983216.
     */
    public static final EventCode eventCode983216 = new EventCode(0x00b0 + LOG_BASE);
    
    public static final EventCode eventCode983217 = new EventCode(0x00b1 + LOG_BASE);
    
    public static final EventCode eventCode983218 = new EventCode(0x00b2 + LOG_BASE);
    
    public static final EventCode eventCode983219 = new EventCode(0x00b3 + LOG_BASE);
    
    public static final EventCode eventCode983220 = new EventCode(0x00b4 + LOG_BASE);
    
    public static final EventCode eventCode983221 = new EventCode(0x00b5 + LOG_BASE);
    
    public static final EventCode eventCode983222 = new EventCode(0x00b6 + LOG_BASE);
    
    public static final EventCode eventCode983223 = new EventCode(0x00b7 + LOG_BASE);
    
    /**
     * 0x00b8 is 184, giving 983224.
     */
    public static final EventCode eventCode983224 = new EventCode(0x00b8 + LOG_BASE);
    
    public static final EventCode eventCode983225 = new EventCode(0x00b9 + LOG_BASE);
    
    public static final EventCode eventCode983226 = new EventCode(0x00ba + LOG_BASE);
    
    public static final EventCode eventCode983227 = new EventCode(0x00bb + LOG_BASE);
    
    public static final EventCode eventCode983228 = new EventCode(0x00bc + LOG_BASE);
    
    public static final EventCode eventCode983229 = new EventCode(0x00bd + LOG_BASE);
    
    public static final EventCode eventCode983230 = new EventCode(0x00be + LOG_BASE);
    
    public static final EventCode eventCode983231 = new EventCode(0x00bf + LOG_BASE);
    
    /**
     * 0x00c0 is 192, giving 983232.
     */
    public static final EventCode eventCode983232 = new EventCode(0x00c0 + LOG_BASE);
    
    public static final EventCode eventCode983233 = new EventCode(0x00c1 + LOG_BASE);
    
    public static final EventCode eventCode983234 = new EventCode(0x00c2 + LOG_BASE);
    
    public static final EventCode eventCode983235 = new EventCode(0x00c3 + LOG_BASE);
    
    public static final EventCode eventCode983236 = new EventCode(0x00c4 + LOG_BASE);
    
    public static final EventCode eventCode983237 = new EventCode(0x00c5 + LOG_BASE);
    
    public static final EventCode eventCode983238 = new EventCode(0x00c6 + LOG_BASE);
    
    public static final EventCode eventCode983239 = new EventCode(0x00c7 + LOG_BASE);
    
    /**
     * 0x00c8 is 200, giving 983240.
     */
    public static final EventCode eventCode983240 = new EventCode(0x00c8 + LOG_BASE);
    
    public static final EventCode eventCode983241 = new EventCode(0x00c9 + LOG_BASE);
    
    public static final EventCode eventCode983242 = new EventCode(0x00ca + LOG_BASE);
    
    /**
     * 0x00cb is 203, giving 983243.
     */
    public static final EventCode eventCode983243 = new EventCode(0x00cb + LOG_BASE);
    
    /**
     * 0x00cd is 205, giving 983245, which matches the name.
     */
    public static final EventCode eventCode983245 = new EventCode(0x00cd + LOG_BASE);
    
    public static final EventCode eventCode983246 = new EventCode(0x00ce + LOG_BASE);
    
    public static final EventCode eventCode983247 = new EventCode(0x00cf + LOG_BASE);
    
    /**
     * 0x00d0 is 208, giving 983248.
     */
    public static final EventCode eventCode983248 = new EventCode(0x00d0 + LOG_BASE);
    
    public static final EventCode eventCode983249 = new EventCode(0x00d1 + LOG_BASE);
    
    public static final EventCode eventCode983250 = new EventCode(0x00d2 + LOG_BASE);
    
    public static final EventCode eventCode983251 = new EventCode(0x00d3 + LOG_BASE);
    
    public static final EventCode eventCode983252 = new EventCode(0x00d4 + LOG_BASE);
    
    public static final EventCode eventCode983253 = new EventCode(0x00d5 + LOG_BASE);
    
    public static final EventCode eventCode983254 = new EventCode(0x00d6 + LOG_BASE);
    
    public static final EventCode eventCode983255 = new EventCode(0x00d7 + LOG_BASE);
    
    /**
     * 0x00d8 is 216, giving 983256.
     */
    public static final EventCode eventCode983256 = new EventCode(0x00d8 + LOG_BASE);
    
    public static final EventCode eventCode983257 = new EventCode(0x00d9 + LOG_BASE);
    
    public static final EventCode eventCode983258 = new EventCode(0x00da + LOG_BASE);
    
    public static final EventCode eventCode983259 = new EventCode(0x00db + LOG_BASE);
    
    public static final EventCode eventCode983260 = new EventCode(0x00dc + LOG_BASE);
    
    public static final EventCode eventCode983261 = new EventCode(0x00dd + LOG_BASE);
    
    public static final EventCode eventCode983262 = new EventCode(0x00de + LOG_BASE);
    
    public static final EventCode eventCode983263 = new EventCode(0x00df + LOG_BASE);
    
    /**
     * 0x00e0 is 224, giving 983264.
     */
    public static final EventCode eventCode983264 = new EventCode(0x00e0 + LOG_BASE);
    
    public static final EventCode eventCode983265 = new EventCode(0x00e1 + LOG_BASE);
    
    public static final EventCode eventCode983266 = new EventCode(0x00e2 + LOG_BASE);
    
    public static final EventCode eventCode983267 = new EventCode(0x00e3 + LOG_BASE);
    
    public static final EventCode eventCode983268 = new EventCode(0x00e4 + LOG_BASE);
    
    public static final EventCode eventCode983269 = new EventCode(0x00e5 + LOG_BASE);
    
    public static final EventCode eventCode983270 = new EventCode(0x00e6 + LOG_BASE);
    
    public static final EventCode eventCode983271 = new EventCode(0x00e7 + LOG_BASE);
    
    public static final EventCode eventCode983272 = new EventCode(0x00e8 + LOG_BASE);
    
    /**
     * 0x00e9 is 233, giving 983273.
     */
    public static final EventCode eventCode983273 = new EventCode(0x00e9 + LOG_BASE);
    
    public static final EventCode eventCode983273b = new EventCode(0x00e9 + LOG_BASE);
    
    /**
     * 0x00eb is 235, giving 983275, which matches the name.
     */
    public static final EventCode eventCode983275 = new EventCode(0x00eb + LOG_BASE);
    
    public static final EventCode eventCode983276 = new EventCode(0x00ec + LOG_BASE);
    
    public static final EventCode eventCode983277 = new EventCode(0x00ed + LOG_BASE);
    
    public static final EventCode eventCode983278 = new EventCode(0x00ee + LOG_BASE);
    
    public static final EventCode eventCode983279 = new EventCode(0x00ef + LOG_BASE);
    
    /**
     * 0x00f0 is 240, giving 983280.
     */
    public static final EventCode eventCode983280 = new EventCode(0x00f0 + LOG_BASE);
    
    public static final EventCode eventCode983281 = new EventCode(0x00f1 + LOG_BASE);
    
    public static final EventCode eventCode983282 = new EventCode(0x00f2 + LOG_BASE);
    
    public static final EventCode eventCode983283 = new EventCode(0x00f3 + LOG_BASE);
    
    public static final EventCode eventCode983284 = new EventCode(0x00f4 + LOG_BASE);
    
    public static final EventCode eventCode983285 = new EventCode(0x00f5 + LOG_BASE);
    
    public static final EventCode eventCode983286 = new EventCode(0x00f6 + LOG_BASE);
    
    public static final EventCode eventCode983287 = new EventCode(0x00f7 + LOG_BASE);
    
    /**
     * 0x00f8 is 248, giving 983288.
     */
    public static final EventCode eventCode983288 = new EventCode(0x00f8 + LOG_BASE);
    
    public static final EventCode eventCode983289 = new EventCode(0x00f9 + LOG_BASE);
    
    public static final EventCode eventCode983290 = new EventCode(0x00fa + LOG_BASE);
    
    public static final EventCode eventCode983291 = new EventCode(0x00fb + LOG_BASE);
    
    public static final EventCode eventCode983292 = new EventCode(0x00fc + LOG_BASE);
    
    public static final EventCode eventCode983293 = new EventCode(0x00fd + LOG_BASE);
    
    public static final EventCode eventCode983294 = new EventCode(0x00fe + LOG_BASE);
    
    /**
     * 0x00ff is 255, giving 983295; this is the last offset that fits in two hex digits.
     */
    public static final EventCode eventCode983295 = new EventCode(0x00ff + LOG_BASE);
    
    /**
     * 0x0100 is 256, giving 983296; from here the offsets take three hex digits, and the sum is
     * worked out the same way.
     */
    public static final EventCode eventCode983296 = new EventCode(0x0100 + LOG_BASE);
    
    public static final EventCode eventCode983297 = new EventCode(0x0101 + LOG_BASE);
    
    public static final EventCode eventCode983298 = new EventCode(0x0102 + LOG_BASE);
    
    public static final EventCode eventCode983299 = new EventCode(0x0103 + LOG_BASE);
    
    public static final EventCode eventCode983300 = new EventCode(0x0104 + LOG_BASE);
    
    public static final EventCode eventCode983301 = new EventCode(0x0105 + LOG_BASE);
    
    public static final EventCode eventCode983302 = new EventCode(0x0106 + LOG_BASE);
    
    public static final EventCode eventCode983303 = new EventCode(0x0107 + LOG_BASE);
    
    /**
     * 0x0108 is 264, giving 983304.
     */
    public static final EventCode eventCode983304 = new EventCode(0x0108 + LOG_BASE);
    
    public static final EventCode eventCode983305 = new EventCode(0x0109 + LOG_BASE);
    
    public static final EventCode eventCode983306 = new EventCode(0x010a + LOG_BASE);
    
    public static final EventCode eventCode983307 = new EventCode(0x010b + LOG_BASE);
    
    public static final EventCode eventCode983308 = new EventCode(0x010c + LOG_BASE);
    
    public static final EventCode eventCode983309 = new EventCode(0x010d + LOG_BASE);
    
    public static final EventCode eventCode983310 = new EventCode(0x010e + LOG_BASE);
    
    public static final EventCode eventCode983311 = new EventCode(0x010f + LOG_BASE);
    
    /**
     * 0x0110 is 272, giving 983312.
     */
    public static final EventCode eventCode983312 = new EventCode(0x0110 + LOG_BASE);
    
    public static final EventCode eventCode983313 = new EventCode(0x0111 + LOG_BASE);
    
    public static final EventCode eventCode983314 = new EventCode(0x0112 + LOG_BASE);
    
    public static final EventCode eventCode983315 = new EventCode(0x0113 + LOG_BASE);
    
    public static final EventCode eventCode983316 = new EventCode(0x0114 + LOG_BASE);
    
    public static final EventCode eventCode983317 = new EventCode(0x0115 + LOG_BASE);
    
    public static final EventCode eventCode983318 = new EventCode(0x0116 + LOG_BASE);
    
    public static final EventCode eventCode983319 = new EventCode(0x0117 + LOG_BASE);
    
    /**
     * 0x0118 is 280, giving 983320.
     */
    public static final EventCode eventCode983320 = new EventCode(0x0118 + LOG_BASE);
    
    public static final EventCode eventCode983321 = new EventCode(0x0119 + LOG_BASE);
    
    public static final EventCode eventCode983322 = new EventCode(0x011a + LOG_BASE);
    
    public static final EventCode eventCode983323 = new EventCode(0x011b + LOG_BASE);
    
    public static final EventCode eventCode983324 = new EventCode(0x011c + LOG_BASE);
    
    public static final EventCode eventCode983325 = new EventCode(0x011d + LOG_BASE);
    
    public static final EventCode eventCode983326 = new EventCode(0x011e + LOG_BASE);
    
    public static final EventCode eventCode983327 = new EventCode(0x011f + LOG_BASE);
    
    /**
     * 0x0120 is 288, giving 983328.
     */
    public static final EventCode eventCode983328 = new EventCode(0x0120 + LOG_BASE);
    
    public static final EventCode eventCode983329 = new EventCode(0x0121 + LOG_BASE);
    
    public static final EventCode eventCode983330 = new EventCode(0x0122 + LOG_BASE);
    
    public static final EventCode eventCode983331 = new EventCode(0x0123 + LOG_BASE);
    
    public static final EventCode eventCode983332 = new EventCode(0x0124 + LOG_BASE);
    
    public static final EventCode eventCode983333 = new EventCode(0x0125 + LOG_BASE);
    
    public static final EventCode eventCode983334 = new EventCode(0x0126 + LOG_BASE);
    
    public static final EventCode eventCode983335 = new EventCode(0x0127 + LOG_BASE);
    
    /**
     * 0x0128 is 296, giving 983336.
     */
    public static final EventCode eventCode983336 = new EventCode(0x0128 + LOG_BASE);
    
    public static final EventCode eventCode983337 = new EventCode(0x0129 + LOG_BASE);
    
    public static final EventCode eventCode983338 = new EventCode(0x012a + LOG_BASE);
    
    public static final EventCode eventCode983339 = new EventCode(0x012b + LOG_BASE);
    
    public static final EventCode eventCode983340 = new EventCode(0x012c + LOG_BASE);
    
    public static final EventCode eventCode983341 = new EventCode(0x012d + LOG_BASE);
    
    public static final EventCode eventCode983342 = new EventCode(0x012e + LOG_BASE);
    
    public static final EventCode eventCode983343 = new EventCode(0x012f + LOG_BASE);
    
    /**
     * 0x0130 is 304, giving 983344.
     */
    public static final EventCode eventCode983344 = new EventCode(0x0130 + LOG_BASE);
    
    public static final EventCode eventCode983345 = new EventCode(0x0131 + LOG_BASE);
    
    public static final EventCode eventCode983346 = new EventCode(0x0132 + LOG_BASE);
    
    public static final EventCode eventCode983347 = new EventCode(0x0133 + LOG_BASE);
    
    public static final EventCode eventCode983348 = new EventCode(0x0134 + LOG_BASE);
    
    public static final EventCode eventCode983349 = new EventCode(0x0135 + LOG_BASE);
    
    public static final EventCode eventCode983350 = new EventCode(0x0136 + LOG_BASE);
    
    public static final EventCode eventCode983351 = new EventCode(0x0137 + LOG_BASE);
    
    /**
     * 0x0138 is 312, giving 983352.
     */
    public static final EventCode eventCode983352 = new EventCode(0x0138 + LOG_BASE);
    
    public static final EventCode eventCode983353 = new EventCode(0x0139 + LOG_BASE);
    
    public static final EventCode eventCode983354 = new EventCode(0x013a + LOG_BASE);
    
    public static final EventCode eventCode983355 = new EventCode(0x013b + LOG_BASE);
    
    public static final EventCode eventCode983356 = new EventCode(0x013c + LOG_BASE);
    
    public static final EventCode eventCode983357 = new EventCode(0x013d + LOG_BASE);
    
    public static final EventCode eventCode983358 = new EventCode(0x013e + LOG_BASE);
    
    public static final EventCode eventCode983359 = new EventCode(0x013f + LOG_BASE);
    
    /**
     * 0x0140 is 320, giving 983360.
     */
    public static final EventCode eventCode983360 = new EventCode(0x0140 + LOG_BASE);
    
    public static final EventCode eventCode983361 = new EventCode(0x0141 + LOG_BASE);
    
    public static final EventCode eventCode983362 = new EventCode(0x0142 + LOG_BASE);
    
    public static final EventCode eventCode983363 = new EventCode(0x0143 + LOG_BASE);
    
    public static final EventCode eventCode983364 = new EventCode(0x0144 + LOG_BASE);
    
    public static final EventCode eventCode983365 = new EventCode(0x0145 + LOG_BASE);
    
    public static final EventCode eventCode983366 = new EventCode(0x0146 + LOG_BASE);
    
    public static final EventCode eventCode983367 = new EventCode(0x0147 + LOG_BASE);
    
    /**
     * 0x0148 is 328, giving 983368.
     */
    public static final EventCode eventCode983368 = new EventCode(0x0148 + LOG_BASE);
    
    public static final EventCode eventCode983369 = new EventCode(0x0149 + LOG_BASE);
    
    public static final EventCode eventCode983370 = new EventCode(0x014a + LOG_BASE);
    
    public static final EventCode eventCode983371 = new EventCode(0x014b + LOG_BASE);
    
    public static final EventCode eventCode983372 = new EventCode(0x014c + LOG_BASE);
    
    public static final EventCode eventCode983373 = new EventCode(0x014d + LOG_BASE);
    
    public static final EventCode eventCode983374 = new EventCode(0x014e + LOG_BASE);
    
    public static final EventCode eventCode983375 = new EventCode(0x014f + LOG_BASE);
    
    /**
     * 0x0150 is 336, giving 983376.
     */
    public static final EventCode eventCode983376 = new EventCode(0x0150 + LOG_BASE);
    
    public static final EventCode eventCode983377 = new EventCode(0x0151 + LOG_BASE);
    
    public static final EventCode eventCode983378 = new EventCode(0x0152 + LOG_BASE);
    
    public static final EventCode eventCode983379 = new EventCode(0x0153 + LOG_BASE);
    
    public static final EventCode eventCode983380 = new EventCode(0x0154 + LOG_BASE);
    
    public static final EventCode eventCode983381 = new EventCode(0x0155 + LOG_BASE);
    
    public static final EventCode eventCode983382 = new EventCode(0x0156 + LOG_BASE);
    
    public static final EventCode eventCode983383 = new EventCode(0x0157 + LOG_BASE);
    
    public static final EventCode eventCode983384 = new EventCode(0x0158 + LOG_BASE);
    
    /**
     * 0x0159 is 345, giving 983385; this is the last constant whose name is its value, and the
     * named codes below continue at 0x015a.
     */
    public static final EventCode eventCode983385 = new EventCode(0x0159 + LOG_BASE);

    /**
     * 0x015a is 346, giving 983386. The descriptive names from here to the end are in Java String
     * order and take one offset each, so the nth constant below this one has offset 0x015a + n.
     */
    public static final EventCode BAUD_RATE_END_OF_STREAM = new EventCode(0x015a + LOG_BASE);

    public static final EventCode BAUD_RATE_UNKNOWN_CODE = new EventCode(0x015b + LOG_BASE);

    public static final EventCode BAUD_RATE_UNKNOWN_RATE = new EventCode(0x015c + LOG_BASE);

    public static final EventCode BLOCK_INCOMPLETE = new EventCode(0x015d + LOG_BASE);

    public static final EventCode DISPATCH_UNKNOWN_FRAME = new EventCode(0x015e + LOG_BASE);

    /**
     * 0x015f is 351, giving 983391.
     */
    public static final EventCode EventCodes_ChecksumReader_readChecksum_IncorrectSizeOfStoredChecksum_Eventid = new EventCode(0x015f + LOG_BASE);

    public static final EventCode EventCodes_ChecksumReader_verifyAtEnd_DataBeyondEndOfStream_Eventid = new EventCode(0x0160 + LOG_BASE);

    public static final EventCode FRAME_ID_MISMATCH = new EventCode(0x0161 + LOG_BASE);

    public static final EventCode HEADER_INCOMPLETE = new EventCode(0x0162 + LOG_BASE);

    public static final EventCode INVALID_CRYPT_MODE = new EventCode(0x0163 + LOG_BASE);

    public static final EventCode INVALID_PAIR_FIRST = new EventCode(0x0164 + LOG_BASE);

    public static final EventCode INVALID_PAIR_SECOND = new EventCode(0x0165 + LOG_BASE);

    /**
     * 0x0166 is 358, giving 983398.
     */
    public static final EventCode INVALID_RECORD = new EventCode(0x0166 + LOG_BASE);

    public static final EventCode INVALID_SEGMENT_COUNT = new EventCode(0x0167 + LOG_BASE);

    public static final EventCode INVALID_SEGMENT_FLAGS = new EventCode(0x0168 + LOG_BASE);

    public static final EventCode INVALID_SEGMENT_LIMIT = new EventCode(0x0169 + LOG_BASE);

    public static final EventCode INVALID_SEGMENT_OFFSET = new EventCode(0x016a + LOG_BASE);

    /**
     * 0x016b is 363, giving 983403.
     */
    public static final EventCode INVALID_SEGMENT_SIZE = new EventCode(0x016b + LOG_BASE);

    public static final EventCode INVALID_VALUE_OFFSET = new EventCode(0x016c + LOG_BASE);

    public static final EventCode LONG_BYTES_LENGTH_MISMATCH = new EventCode(0x016d + LOG_BASE);

    public static final EventCode LONG_BYTES_VALUE_OUT_OF_RANGE = new EventCode(0x016e + LOG_BASE);

    public static final EventCode LONG_ID_VALUE_OUT_OF_RANGE = new EventCode(0x016f + LOG_BASE);

    /**
     * 0x0170 is 368, giving 983408.
     */
    public static final EventCode MESSAGE_TOO_LONG = new EventCode(0x0170 + LOG_BASE);

    public static final EventCode MODE_VALUE_INVALID = new EventCode(0x0171 + LOG_BASE);

    public static final EventCode MODE_VALUE_MISSING = new EventCode(0x0172 + LOG_BASE);

    public static final EventCode NAK_RECEIVED = new EventCode(0x0173 + LOG_BASE);

    public static final EventCode NOT_STREAM_WRITABLE = new EventCode(0x0174 + LOG_BASE);

    public static final EventCode PAIR_INCOMPLETE = new EventCode(0x0175 + LOG_BASE);

    public static final EventCode PAIR_TRAILING_DATA = new EventCode(0x0176 + LOG_BASE);

    public static final EventCode PAIR_TRUNCATED = new EventCode(0x0177 + LOG_BASE);

    public static final EventCode PROPERTIES_BAD_KEY = new EventCode(0x0178 + LOG_BASE);

    public static final EventCode PROPERTIES_BAD_PADDING = new EventCode(0x0179 + LOG_BASE);

    /**
     * 0x017a is 378, giving 983418.
     */
    public static final EventCode PROPERTIES_BAD_PAIR = new EventCode(0x017a + LOG_BASE);

    public static final EventCode PROPERTIES_BAD_START = new EventCode(0x017b + LOG_BASE);

    public static final EventCode PROPERTIES_BAD_VALUE = new EventCode(0x017c + LOG_BASE);

    public static final EventCode PROPERTIES_DECODING_FAILED = new EventCode(0x017d + LOG_BASE);

    public static final EventCode PROPERTIES_ENCODING_FAILED = new EventCode(0x017e + LOG_BASE);

    /**
     * 0x017f is 383, giving 983423.
     */
    public static final EventCode RANGE_END_OUT_OF_BOUNDS = new EventCode(0x017f + LOG_BASE);

    public static final EventCode RANGE_MODE_INVALID = new EventCode(0x0180 + LOG_BASE);

    public static final EventCode RANGE_MODE_MISSING = new EventCode(0x0181 + LOG_BASE);

    public static final EventCode RANGE_PRIORITY_MISSING = new EventCode(0x0182 + LOG_BASE);

    public static final EventCode RANGE_PRIORITY_OUT_OF_BOUNDS = new EventCode(0x0183 + LOG_BASE);

    public static final EventCode RANGE_START_OUT_OF_BOUNDS = new EventCode(0x0184 + LOG_BASE);

    /**
     * 0x0185 is 389, giving 983429.
     */
    public static final EventCode READ_ERROR = new EventCode(0x0185 + LOG_BASE);

    public static final EventCode READ_WITHOUT_FRAME = new EventCode(0x0186 + LOG_BASE);

    public static final EventCode RECORD_TYPE_MISMATCH = new EventCode(0x0187 + LOG_BASE);

    public static final EventCode REQUEST_TOO_LONG = new EventCode(0x0188 + LOG_BASE);

    /**
     * 0x0189 is 393, giving 983433.
     */
    public static final EventCode SEGMENT_TRAILING_DATA = new EventCode(0x0189 + LOG_BASE);

    public static final EventCode SEQ_RECEIVE_UNKNOWN_FRAME = new EventCode(0x018a + LOG_BASE);

    public static final EventCode SEQ_RECEIVE_WRONG_SEQ = new EventCode(0x018b + LOG_BASE);

    public static final EventCode SEQ_SEND_UNKNOWN_FRAME = new EventCode(0x018c + LOG_BASE);

    public static final EventCode SEQ_SEND_WRONG_SEQ = new EventCode(0x018d + LOG_BASE);

    /**
     * 0x018e is 398, giving 983438.
     */
    public static final EventCode UNEXPECTED_RESPONSE = new EventCode(0x018e + LOG_BASE);

    public static final EventCode UNKNOWN_BLOCK_TYPE = new EventCode(0x018f + LOG_BASE);

    public static final EventCode UNKNOWN_VERSIONED_BLOCK_TYPE = new EventCode(0x0190 + LOG_BASE);

    public static final EventCode UNSUPPORTED_LINK_TYPE = new EventCode(0x0191 + LOG_BASE);

    public static final EventCode VALUE_TRAILING_DATA = new EventCode(0x0192 + LOG_BASE);

    public static final EventCode VERSIONED_RECORD_READ = new EventCode(0x0193 + LOG_BASE);

    public static final EventCode VERSIONED_TYPE_REJECTED = new EventCode(0x0194 + LOG_BASE);

    public static final EventCode VERSIONED_TYPE_UNSUPPORTED = new EventCode(0x0195 + LOG_BASE);

    /**
     * 0x0196 is 406, giving 983446; this is the last of the upper-case names.
     */
    public static final EventCode WRITE_AFTER_CLOSE = new EventCode(0x0196 + LOG_BASE);

    /**
     * 0x0197 is 407, giving 983447. The lower-case read...Rejected names follow the upper-case
     * ones, as String order puts capitals first, and they keep the same one-per-line offsets.
     */
    public static final EventCode readCountRejected = new EventCode(0x0197 + LOG_BASE);

    public static final EventCode readDescriptionRejected = new EventCode(0x0198 + LOG_BASE);

    public static final EventCode readEnabledRejected = new EventCode(0x0199 + LOG_BASE);

    public static final EventCode readFlagRejected = new EventCode(0x019a + LOG_BASE);

    public static final EventCode readHostRejected = new EventCode(0x019b + LOG_BASE);

    /**
     * 0x019c is 412, giving 983452.
     */
    public static final EventCode readKeyRejected = new EventCode(0x019c + LOG_BASE);

    public static final EventCode readLabelRejected = new EventCode(0x019d + LOG_BASE);

    public static final EventCode readOwnerRejected = new EventCode(0x019e + LOG_BASE);

    public static final EventCode readPathRejected = new EventCode(0x019f + LOG_BASE);

    /**
     * 0x01a0 is 416, giving 983456.
     */
    public static final EventCode readPayloadRejected = new EventCode(0x01a0 + LOG_BASE);

    public static final EventCode readShortValueRejected = new EventCode(0x01a1 + LOG_BASE);

    public static final EventCode readSourceRejected = new EventCode(0x01a2 + LOG_BASE);

    public static final EventCode readSummaryRejected = new EventCode(0x01a3 + LOG_BASE);

    public static final EventCode readTitleRejected = new EventCode(0x01a4 + LOG_BASE);

    public static final EventCode readTokenRejected = new EventCode(0x01a5 + LOG_BASE);

    /**
     * 0x01a6 is 422, giving 983462, the highest value here; a code appended after it in the same
     * pattern would take 0x01a7, which is 983463.
     */
    public static final EventCode readUserRejected = new EventCode(0x01a6 + LOG_BASE);

    /**
     * Public, mutable and 0 by default. Log.getLogger, TagSet.merge, TagSet.withValue and
     * TagSet.toMap each branch on whether it is 0. A nonzero value makes getLogger skip the
     * NullLogger fallback, makes merge return its argument, and makes each toMap call flip
     * Log.debugMode.
     */
    public static int debugFlag = 0;
}
