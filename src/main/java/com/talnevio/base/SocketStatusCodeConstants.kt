/*
 * Holds fixed status codes in two forms, Int values and their decimal String spellings, for code
 * elsewhere to compare against. All of them sit in one companion object as const vals, so callers
 * read them as SocketStatusCodeConstants.STATUS_CODE_7 without making an instance, and Kotlin
 * inlines each value into the caller at compile time. The Int set covers -1 and 1 through 130, and
 * the String set covers "0000" and "1" through "78". There is no state and no method, so there is
 * no call order to keep.
 */
package com.talnevio.base

/**
 * The class declares nothing outside its companion, so an instance made with
 * SocketStatusCodeConstants() carries no data and every use goes through the companion members.
 */
class SocketStatusCodeConstants {
    /**
     * Because each member is const, a Java caller sees it as a static field on
     * SocketStatusCodeConstants itself. A changed value only reaches callers that are recompiled,
     * since the old value is already copied into their bytecode.
     */
    companion object{
        /**
         * This is a four-character zero-padded string, so it only matches text that is exactly
         * "0000": "0" does not equal it, and 0.toString() gives "0", not this value. Parsing it
         * with toInt() gives 0, which has no Int constant in this object.
         */
        const val STATUS_CODE_TEXT_0000 = "0000"
        /**
         * This is the only negative code, and it has no String twin; the Int run then starts at 1,
         * so 0 is never one of these Int values.
         */
        const val STATUS_CODE_MINUS_1= -1
        /**
         * From here on each Int constant's name ends in its own value, for example STATUS_CODE_42
         * is 42, so editing a value means renaming the constant to keep the two in step.
         */
        const val STATUS_CODE_1 = 1
        const val STATUS_CODE_2 = 2
        const val STATUS_CODE_3 = 3
        const val STATUS_CODE_4 = 4
        const val STATUS_CODE_5 = 5
        const val STATUS_CODE_6 = 6
        const val STATUS_CODE_7 = 7
        const val STATUS_CODE_8 = 8
        const val STATUS_CODE_9 =9
        const val STATUS_CODE_10 = 10
        const val STATUS_CODE_11 = 11
        const val STATUS_CODE_12 = 12
        const val STATUS_CODE_13 = 13
        const val STATUS_CODE_14 = 14
        const val STATUS_CODE_15 = 15
        const val STATUS_CODE_16 = 16
        const val STATUS_CODE_17 = 17
        const val STATUS_CODE_18 = 18
        const val STATUS_CODE_19 = 19
        const val STATUS_CODE_20 = 20
        const val STATUS_CODE_21 = 21
        const val STATUS_CODE_22 = 22
        const val STATUS_CODE_23 = 23
        const val STATUS_CODE_24 = 24
        const val STATUS_CODE_25 = 25
        const val STATUS_CODE_26 = 26
        const val STATUS_CODE_27 = 27
        const val STATUS_CODE_28 = 28
        const val STATUS_CODE_29 = 29
        const val STATUS_CODE_30 = 30
        const val STATUS_CODE_31 = 31
        const val STATUS_CODE_32 = 32
        const val STATUS_CODE_33 = 33
        const val STATUS_CODE_34 = 34
        const val STATUS_CODE_35 = 35
        const val STATUS_CODE_36 = 36
        const val STATUS_CODE_37 = 37
        const val STATUS_CODE_38 = 38
        const val STATUS_CODE_39 = 39
        const val STATUS_CODE_40 = 40
        const val STATUS_CODE_41 = 41
        const val STATUS_CODE_42 = 42
        const val STATUS_CODE_43 = 43
        const val STATUS_CODE_44 = 44
        const val STATUS_CODE_45 = 45
        const val STATUS_CODE_46 = 46
        const val STATUS_CODE_47 = 47
        const val STATUS_CODE_48 = 48
        const val STATUS_CODE_49 = 49
        const val STATUS_CODE_50 = 50
        const val STATUS_CODE_51 = 51
        const val STATUS_CODE_52 = 52
        const val STATUS_CODE_53 = 53
        const val STATUS_CODE_54 = 54
        const val STATUS_CODE_55 = 55
        const val STATUS_CODE_56 = 56
        const val STATUS_CODE_57 = 57
        const val STATUS_CODE_58 = 58
        const val STATUS_CODE_59 = 59
        const val STATUS_CODE_60 = 60
        const val STATUS_CODE_61 = 61
        const val STATUS_CODE_62 = 62
        const val STATUS_CODE_63 = 63
        const val STATUS_CODE_64 = 64
        const val STATUS_CODE_65 = 65
        const val STATUS_CODE_66 = 66
        const val STATUS_CODE_67 = 67
        const val STATUS_CODE_68 = 68
        const val STATUS_CODE_69 = 69
        const val STATUS_CODE_70 = 70
        const val STATUS_CODE_71 = 71
        const val STATUS_CODE_72 = 72
        const val STATUS_CODE_73 = 73
        const val STATUS_CODE_74 = 74
        const val STATUS_CODE_75 = 75
        const val STATUS_CODE_76 = 76
        const val STATUS_CODE_77 = 77
        const val STATUS_CODE_78 = 78
        const val STATUS_CODE_79 = 79
        const val STATUS_CODE_80 = 80
        const val STATUS_CODE_81 = 81
        const val STATUS_CODE_82 = 82
        const val STATUS_CODE_83 = 83
        const val STATUS_CODE_84 = 84
        const val STATUS_CODE_85 = 85
        const val STATUS_CODE_86 = 86
        const val STATUS_CODE_87 = 87
        const val STATUS_CODE_88 = 88
        const val STATUS_CODE_89 = 89
        const val STATUS_CODE_90 = 90
        const val STATUS_CODE_91 = 91
        const val STATUS_CODE_92 = 92
        const val STATUS_CODE_93 = 93
        const val STATUS_CODE_94 = 94
        const val STATUS_CODE_95 = 95
        const val STATUS_CODE_96 = 96
        const val STATUS_CODE_97 = 97
        const val STATUS_CODE_98 = 98
        const val STATUS_CODE_99 = 99
        /**
         * STATUS_CODE_100 is the first three-digit value; its text form "100" does not appear in
         * the String set below.
         */
        const val STATUS_CODE_100 = 100
        const val STATUS_CODE_101 = 101
        const val STATUS_CODE_102 = 102
        const val STATUS_CODE_103 = 103
        const val STATUS_CODE_104 = 104
        const val STATUS_CODE_105 = 105
        const val STATUS_CODE_106 = 106
        const val STATUS_CODE_107 = 107
        const val STATUS_CODE_108 = 108
        const val STATUS_CODE_109 = 109
        const val STATUS_CODE_110 = 110
        const val STATUS_CODE_111 = 111
        const val STATUS_CODE_112 = 112
        const val STATUS_CODE_113 = 113
        const val STATUS_CODE_114 = 114
        const val STATUS_CODE_115 = 115
        const val STATUS_CODE_116 = 116
        const val STATUS_CODE_117 = 117
        const val STATUS_CODE_118 = 118
        const val STATUS_CODE_119 = 119
        const val STATUS_CODE_120 = 120
        const val STATUS_CODE_121 = 121
        const val STATUS_CODE_122 = 122
        const val STATUS_CODE_123 = 123
        const val STATUS_CODE_124 = 124
        const val STATUS_CODE_125 = 125
        const val STATUS_CODE_126 = 126
        const val STATUS_CODE_127 = 127
        const val STATUS_CODE_128 = 128
        const val STATUS_CODE_129 = 129
        /**
         * The Int run ends at 130, so any code above 130, or 0, has no named constant here, and a
         * check built from these names must handle such values itself.
         */
        const val STATUS_CODE_130 = 130

        /**
         * The String set is separate from the Int set. Each STATUS_CODE_TEXT_n is the decimal text
         * of n with no padding, so STATUS_CODE_5.toString() equals STATUS_CODE_TEXT_5, but a
         * received "05" does not, because comparison is exact text equality.
         */
        const val STATUS_CODE_TEXT_1 = "1"
        const val STATUS_CODE_TEXT_2 = "2"
        const val STATUS_CODE_TEXT_3 = "3"
        const val STATUS_CODE_TEXT_4 = "4"
        const val STATUS_CODE_TEXT_5 = "5"
        const val STATUS_CODE_TEXT_6 = "6"
        const val STATUS_CODE_TEXT_7 = "7"
        const val STATUS_CODE_TEXT_8 = "8"
        const val STATUS_CODE_TEXT_9 = "9"
        const val STATUS_CODE_TEXT_10 = "10"
        const val STATUS_CODE_TEXT_11 = "11"
        const val STATUS_CODE_TEXT_12 = "12"
        const val STATUS_CODE_TEXT_13 = "13"
        const val STATUS_CODE_TEXT_14 = "14"
        const val STATUS_CODE_TEXT_15 = "15"
        const val STATUS_CODE_TEXT_16 = "16"
        const val STATUS_CODE_TEXT_17 = "17"
        const val STATUS_CODE_TEXT_18 = "18"
        const val STATUS_CODE_TEXT_19 = "19"
        const val STATUS_CODE_TEXT_20 = "20"
        const val STATUS_CODE_TEXT_21 = "21"
        const val STATUS_CODE_TEXT_22 = "22"
        const val STATUS_CODE_TEXT_23 = "23"
        const val STATUS_CODE_TEXT_24 = "24"
        const val STATUS_CODE_TEXT_25 = "25"
        const val STATUS_CODE_TEXT_26 = "26"
        const val STATUS_CODE_TEXT_27 = "27"
        const val STATUS_CODE_TEXT_28 = "28"
        const val STATUS_CODE_TEXT_29 = "29"
        const val STATUS_CODE_TEXT_30 = "30"
        const val STATUS_CODE_TEXT_31 = "31"
        const val STATUS_CODE_TEXT_32 = "32"
        const val STATUS_CODE_TEXT_33 = "33"
        const val STATUS_CODE_TEXT_34 = "34"
        const val STATUS_CODE_TEXT_35 = "35"
        const val STATUS_CODE_TEXT_36 = "36"
        const val STATUS_CODE_TEXT_37 = "37"
        const val STATUS_CODE_TEXT_38 = "38"
        const val STATUS_CODE_TEXT_39 = "39"
        const val STATUS_CODE_TEXT_40 = "40"
        const val STATUS_CODE_TEXT_41 = "41"
        const val STATUS_CODE_TEXT_42 = "42"
        const val STATUS_CODE_TEXT_43 = "43"
        const val STATUS_CODE_TEXT_44 = "44"
        const val STATUS_CODE_TEXT_45 = "45"
        const val STATUS_CODE_TEXT_46 = "46"
        const val STATUS_CODE_TEXT_47 = "47"
        const val STATUS_CODE_TEXT_48 = "48"
        const val STATUS_CODE_TEXT_49 = "49"
        const val STATUS_CODE_TEXT_50 = "50"
        const val STATUS_CODE_TEXT_51 = "51"
        const val STATUS_CODE_TEXT_52 = "52"
        const val STATUS_CODE_TEXT_53 = "53"
        const val STATUS_CODE_TEXT_54 = "54"
        const val STATUS_CODE_TEXT_55 = "55"
        const val STATUS_CODE_TEXT_56 = "56"
        const val STATUS_CODE_TEXT_57 = "57"
        const val STATUS_CODE_TEXT_58 = "58"
        const val STATUS_CODE_TEXT_59 = "59"
        const val STATUS_CODE_TEXT_60 = "60"
        const val STATUS_CODE_TEXT_61 = "61"
        const val STATUS_CODE_TEXT_62 = "62"
        const val STATUS_CODE_TEXT_63 = "63"
        const val STATUS_CODE_TEXT_64 = "64"
        const val STATUS_CODE_TEXT_65 = "65"
        const val STATUS_CODE_TEXT_66 = "66"
        const val STATUS_CODE_TEXT_67 = "67"
        const val STATUS_CODE_TEXT_68 = "68"
        const val STATUS_CODE_TEXT_69 = "69"
        const val STATUS_CODE_TEXT_70 = "70"
        const val STATUS_CODE_TEXT_71 = "71"
        const val STATUS_CODE_TEXT_72 = "72"
        const val STATUS_CODE_TEXT_73 = "73"
        const val STATUS_CODE_TEXT_74 = "74"
        const val STATUS_CODE_TEXT_75 = "75"
        const val STATUS_CODE_TEXT_76 = "76"
        const val STATUS_CODE_TEXT_77 = "77"
        /**
         * The String run stops at "78", so Int codes 79 through 130, and -1, have no text twin;
         * for example, STATUS_CODE_100.toString() gives "100", which no STATUS_CODE_TEXT constant
         * equals.
         */
        const val STATUS_CODE_TEXT_78 = "78"
    }
}
